package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.callback.AppUpdateSuccessListener;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.miroza.insta9square.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** Hands the activity the library's fake store, as onAppUpdateAvailable hands it the real one. */
    private FakeAppUpdateManager checkWithFakeStore(MainActivity activity, int updateType, boolean immediate,
                                                    FakeAppUpdateManager store) {
        activity.appUpdateManager = store;
        activity.updateType = updateType;
        store.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(activity, immediate));
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    @Test
    public void withoutAStoreNoUpdateShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.appUpdateManager);
    }

    @Test
    public void allowedUpdateStartsTheFlowAndDownloadedOneOffersInstall() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        store.setUpdateAvailable(2);
        checkWithFakeStore(activity, AppUpdateType.FLEXIBLE, false, store);
        assertTrue(store.isConfirmationDialogVisible());

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        store.setUpdateNotAvailable();
        checkWithFakeStore(activity, AppUpdateType.FLEXIBLE, false, store);
        View snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.txt_new_app_is_ready), ((TextView) snackbarText).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void otherwiseTheDialogSendsToTheStoreOrCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miroza.insta9square"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

        checkWithFakeStore(activity, AppUpdateType.FLEXIBLE, false, new FakeAppUpdateManager(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // For an immediate update "no" closes the app.
        checkWithFakeStore(activity, AppUpdateType.IMMEDIATE, true, new FakeAppUpdateManager(activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(activity.isFinishing());
    }
}
