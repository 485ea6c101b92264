/*
 * Robolectric tests of the home screen. They cover the four maker cards and their round trip
 * through the photo picker, the storage and camera permission request, and ads that wait for a
 * network. They also cover the rate, share and more-apps links, the rate dialog, double back to
 * exit, and the splash wait before the first-screen ad. start() builds and resumes MainActivity
 * with an optional launch intent. Where a card must open the picker rather than ask for
 * permission, grantStorage() runs first. Ad counts live in shared preferences that outlast a test,
 * so the splash check compares before and after.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.AdManager;
import app.ads.PrefsManager;

import com.miroza.insta9square.activity.FBGridActivity;
import com.miroza.insta9square.activity.MainActivity;
import com.miroza.insta9square.activity.PanoramaCutImageActivity;
import com.miroza.insta9square.activity.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launcherShowsHeaderAndFourMakerCards() {
        MainActivity activity = start(null);
        int[] cards = {R.id.card_fbGridMaker, R.id.card_instaGridMaker, R.id.card_panoraCut, R.id.card_squareSize};
        for (int id : cards) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        TextView header = activity.findViewById(R.id.mainHeader);
        // A custom font is expected on the header, so its typeface is not the default one.
        assertNotSame(Typeface.DEFAULT, header.getTypeface());
        // The ads stand-in answers the native ad request with "no ad": the area stays hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.nativeLayout).getVisibility());
        assertTrue(AdManager.nativeAdFailed);
    }

    @Test
    public void cardOpensPickerAndPickedPhotoOpensThatMaker() {
        grantStorage();
        MainActivity activity = start(null);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.card_panoraCut).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is asked for a single photo.
        assertEquals(1, picker.intent.getIntExtra("totalPhotoSelect", 0));
        // Feeds the picker's result back as a device would, with the path under imgUrl.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", "/sdcard/DCIM/a.jpg"));
        Intent maker = shadow.getNextStartedActivity();
        assertEquals(PanoramaCutImageActivity.class.getName(), maker.getComponent().getClassName());
        // The panorama maker takes the path under fileUri.
        assertEquals("/sdcard/DCIM/a.jpg", maker.getStringExtra("fileUri"));

        // The grid makers get the path under "filePath".
        activity.findViewById(R.id.card_fbGridMaker).performClick();
        picker = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", "/sdcard/DCIM/b.jpg"));
        maker = shadow.getNextStartedActivity();
        assertEquals(FBGridActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/b.jpg", maker.getStringExtra("filePath"));
    }

    @Test
    public void withoutStorageAccessACardAsksForItAndOpensNothing() {
        MainActivity activity = start(null);
        ShadowActivity shadow = shadowOf(activity);
        // Clears whatever the launch itself started, so the null below reflects only the card
        // click.
        shadow.clearNextStartedActivities();
        activity.findViewById(R.id.card_squareSize).performClick();
        assertNull(shadow.getNextStartedActivity());
        // Instead of opening anything, the card asks for permissions with the shared
        // all-permissions request code.
        assertEquals(MainActivity.REQUEST_CODE_FOR_ALL_PERMISSIONS, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void firstStartAsksForStorageAndCameraInOneRequest() {
        ShadowActivity shadow = shadowOf(start(null));
        // A device answers a second request made while one is pending with nothing.
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        // Reads the names from the extra that Activity.requestPermissions puts on its request
        // intent: storage, then camera, in that order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Only one request was started.
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void startedOfflineTheAdsLoadOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(null);
        // While offline, no splash wait is shown.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Sends the connectivity broadcast a device would send when the network returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver and whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();
        // The splash wait shows, before the first-screen ad.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void rateShareMoreAppsAndLaunchExtrasOpenTheirIntents() {
        grantStorage();
        MainActivity activity = start(new Intent().putExtra("action", "RateApp"));
        ShadowActivity shadow = shadowOf(activity);
        // The RateApp launch extra opens the store page straight away.
        assertEquals("market://details?id=com.miroza.insta9square", shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.rateUsMain).performClick();
        assertEquals("market://details?id=com.miroza.insta9square", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.sharUsMain).performClick();
        // Share goes through a chooser, and the real share intent is its EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.miroza.insta9square"));
        activity.findViewById(R.id.moreAppsMain).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void backShowsRateDialogUntilRatedThenTwoBacksExit() {
        MainActivity activity = start(null);
        // Empties the Rate_As store, so the rate dialog treats the user as not having rated yet.
        activity.getSharedPreferences("Rate_As", Context.MODE_PRIVATE).edit().clear().commit();

        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.bt_rate).performClick();
        assertFalse(rate.isShowing());
        // Rate opens the web store page, not the market scheme used by the other links.
        assertEquals("https://play.google.com/store/apps/details?id=com.miroza.insta9square",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // With the app now rated, the first back press shows the exit hint instead of the dialog
        // and keeps the activity open.
        assertFalse(activity.isFinishing());
        // After two seconds a back press starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        // The earlier press is more than two seconds old, so this one counts as a first press
        // again.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press within two seconds finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogLaterClosesTheApp() {
        MainActivity activity = start(null);
        activity.getSharedPreferences("Rate_As", Context.MODE_PRIVATE).edit().clear().commit();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_later).performClick();
        // Later finishes the activity at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashWaitsThenCountsTheFirstScreenAd() throws InterruptedException {
        // A device installs the manifest's providers at process start; the host needs it asked.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        String key = "PREF_ON_FIRST_SCREEN_CLICKS";
        // Reads the counter before start, so the check below is relative to it.
        int before = PrefsManager.getInstance().preferences.getInt(key, 0);
        start(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper and sleeps in real time, for at most ten seconds, until the splash
        // dialog closes.
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Splash tasks left over from earlier tests in this process may have counted too.
        assertTrue(PrefsManager.getInstance().preferences.getInt(key, 0) > before);
    }
}
