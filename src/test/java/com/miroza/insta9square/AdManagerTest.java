/*
 * Robolectric checks of the ad helpers when no ad has loaded. The click-count gate must still call
 * its listener and keep counting. A freshly opened photo picker screen must end with its banner
 * hidden and the rewarded ad flagged as failed.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.ads.AdCompleteListener;
import app.ads.AdManager;
import app.ads.PrefsManager;

import com.miroza.insta9square.activity.PhotoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void everyNthCountsAndGoesOnWhenNoAdIsReady() {
        // A one-slot array lets the anonymous listener bump the count, since it can capture only
        // effectively final locals.
        final int[] completed = {0};
        AdCompleteListener listener = new AdCompleteListener() {
            @Override
            public void onComplete() {
                completed[0]++;
            }
        };
        for (int i = 0; i < 3; i++) {
            AdManager.showFullscreenAdEveryNth("PREF_TEST_CLICKS", 2, false, listener);
        }
        assertEquals(3, completed[0]);
        // With N of 2, three calls still complete three times, and the stored counter reaches 3,
        // so the Nth call is counted too.
        assertEquals(3, PrefsManager.getInstance().preferences.getInt("PREF_TEST_CLICKS", 0));
    }

    @Test
    public void screenOpensWithBannerHiddenAndRewardedAdMarkedFailed() {
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        AdManager.loadRewardedAd(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(AdManager.rewardedAdFailed);
    }
}
