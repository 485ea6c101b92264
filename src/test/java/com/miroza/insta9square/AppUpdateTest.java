/*
 * Drives the home screen's Play in-app update handling against the library's FakeAppUpdateManager.
 * In tests configured with FakeStore, the update manager factory returns the fake held in a static
 * field. Each test instance makes a new fake, while activities started within one test share it,
 * which is how a restart is imitated. start() idles the main looper so the update callbacks have
 * run before the assertions. The cases cover a download that finishes before and after a restart,
 * a restart mid-download, and an update allowed only as immediate.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.miroza.insta9square.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** The Play store's part: the factory hands the app the library's fake store. */
    @Implements(AppUpdateManagerFactory.class)
    public static class FakeStore {
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    /**
     * Assigns the static as well, so the shadow hands out this test's fake; JUnit builds a new
     * instance for every test.
     */
    private final FakeAppUpdateManager store = FakeStore.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());

    /** Starts the home screen as the launcher does; its update check runs to the end. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String snackbarText(MainActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void withoutAStoreNoUpdateShows() {
        // Without the FakeStore shadow the real factory is used, and the test expects no update
        // manager to be kept.
        assertNull(start().appUpdateManager);
    }

    @Test
    @Config(shadows = FakeStore.class)
    public void allowedUpdateStartsTheFlowAndDownloadedOneOffersInstallAlsoAfterARestart() {
        store.setUpdateAvailable(2);
        MainActivity first = start();
        // The fake shows its confirmation dialog when a flexible update flow starts, so this
        // checks the activity chose that flow.
        assertTrue(store.isConfirmationDialogVisible());
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // Lets the install state updates posted to the main thread reach the activity before the
        // snackbar is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.getString(R.string.txt_new_app_is_ready), snackbarText(first));

        // Closed before INSTALL: the store now reports the update in progress and downloaded.
        MainActivity restarted = start();
        assertEquals(restarted.getString(R.string.txt_new_app_is_ready), snackbarText(restarted));
        // The snackbar action is expected to ask the store to install, which the fake reports as
        // its install splash being visible.
        restarted.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    @Config(shadows = FakeStore.class)
    public void restartDuringTheDownloadShowsTheDialogThatSendsToTheStoreOrCloses() {
        store.setUpdateAvailable(2);
        start();
        store.userAcceptsUpdate();
        store.downloadStarts();

        MainActivity activity = start();
        // While the download is still running there is no ready snackbar; the dialog shown is the
        // latest one instead.
        assertNull(snackbarText(activity));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miroza.insta9square"));
        ResolveInfo playStore = new ResolveInfo();
        playStore.activityInfo = new ActivityInfo();
        playStore.activityInfo.packageName = "com.android.vending";
        playStore.activityInfo.name = "Store";
        // With a handler registered for the market link, tapping Yes should start exactly this
        // link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, playStore);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        // No only dismisses the dialog; the home screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = FakeStore.class)
    public void storeAllowingOnlyAnImmediateUpdateStartsTheImmediateFlow() {
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        MainActivity activity = start();
        // updateType records the flow the activity picked from what the store allows.
        assertEquals(AppUpdateType.IMMEDIATE, activity.updateType);
        assertTrue(store.isImmediateFlowVisible());
    }
}
