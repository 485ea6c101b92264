/*
 * Drives the results screen under Robolectric with native graphics. Through show, each test writes
 * real JPEG pictures to a new folder under external storage. show then points YourGridsActivity's
 * static savedDirectory and InstaGridActivity's static name list at those files and opens the
 * screen with a mode extra and a picture count. The tests click the share, home and back buttons
 * and check the intents, toasts and dialogs through Robolectric shadows. install registers a
 * package name with the shadow package manager so that a share target counts as present.
 * Host.freshProcess runs before every test.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.miroza.insta9square.activity.InstaGridActivity;
import com.miroza.insta9square.activity.MainActivity;
import com.miroza.insta9square.activity.YourGridsActivity;
import app.ads.PrefsManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YourGridsActivityTest {
    /**
     * The Robolectric application supplies string resources, the content resolver and the shadow
     * package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void sharesEverySavedFileToTheChosenAppOrAsksToInstallIt() throws Exception {
        // With no target app installed, the Facebook and WhatsApp buttons only show a toast and
        // start nothing.
        YourGridsActivity grids = show("pc", 3);
        grids.findViewById(R.id.shareFacebook).performClick();
        assertEquals(app.getString(R.string.txt_Install_facebook_app_and_try_again), ShadowToast.getTextOfLatestToast());
        grids.findViewById(R.id.shareWhatsapp).performClick();
        assertEquals(app.getString(R.string.txt_install_whatsapp_app_and_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grids).getNextStartedActivity());

        install("com.facebook.katana");
        install("com.whatsapp");
        // These are parallel arrays. The generic send button (sendimage) must leave the intent
        // without a package, while the other two buttons name their app.
        int[] buttons = {R.id.shareFacebook, R.id.shareWhatsapp, R.id.sendimage};
        String[] packages = {"com.facebook.katana", "com.whatsapp", null};
        for (int i = 0; i < 3; i++) {
            grids.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(grids).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            assertEquals(packages[i], send.getPackage());
            ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(3, streams.size());
            // Each stream must be a content URI of the app's provider for the nth saved file, in
            // order, and it must open through the resolver.
            for (int n = 0; n < 3; n++) {
                assertEquals("com.miroza.insta9square.provider", streams.get(n).getAuthority());
                assertTrue(streams.get(n).getPath().endsWith("/Insta9Square_" + (n + 1) + ".jpg"));
                assertNotNull(app.getContentResolver().openInputStream(streams.get(n)));
            }
        }
    }

    @Test
    public void instagramConfirmsThePanoramaSaveAndPostsOnlyThisScreensPicture() throws Exception {
        // In panorama mode ("pc") the Instagram button saves instead of sharing: the share row
        // hides, the save row shows, a saved toast appears and no activity starts.
        YourGridsActivity panorama = show("pc", 3);
        panorama.findViewById(R.id.shareInstagram).performClick();
        assertEquals(View.GONE, panorama.findViewById(R.id.shareInsta).getVisibility());
        assertEquals(View.VISIBLE, panorama.findViewById(R.id.savePhoto).getVisibility());
        assertEquals(app.getString(R.string.txt_photo_saved_successfully), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(panorama).getNextStartedActivity());

        // The square maker saves one picture; Instagram gets that picture.
        YourGridsActivity square = show("sq", 1);
        square.findViewById(R.id.shareInstagram).performClick();
        assertEquals(app.getString(R.string.txt_install_instagram_first), ShadowToast.getTextOfLatestToast());
        // The count of 2 includes the panorama save toast from above, so the missing-app case adds
        // exactly one.
        assertEquals(2, ShadowToast.shownToastCount()); // one for the missing app, not two
        install("com.instagram.android");
        square.findViewById(R.id.shareInstagram).performClick();
        Intent post = shadowOf(square).getNextStartedActivity();
        assertEquals("com.instagram.android", post.getPackage());
        Uri stream = post.getParcelableExtra(Intent.EXTRA_STREAM);
        // The message argument prints the whole URI if the path check fails.
        assertTrue(String.valueOf(stream), stream.getPath().endsWith("/Insta9Square_1.jpg"));
        assertNotNull(app.getContentResolver().openInputStream(stream));

        // A grid opened next shares only a tile tapped on it, never the square picture.
        YourGridsActivity grid = show("gm", 3);
        grid.findViewById(R.id.shareInstagram).performClick();
        // An intent still starts, but it carries no stream. If nothing started, the chained call
        // would throw instead of failing the assertion.
        assertNull(shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pleaseWaitThenTheFullscreenAdTurnIsCounted() throws Exception {
        // A device installs the manifest's providers at process start; the host needs it asked.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        String key = "PREF_ON_FINAL_RESULT_DISPLAY_CLICKS";
        // The baseline is read before the screen opens because the preference belongs to the whole
        // process, not to this test.
        int before = PrefsManager.getInstance().preferences.getInt(key, 0);
        YourGridsActivity grids = show("pc", 3);
        // The latest dialog is the please-wait one opened while the screen loads.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        for (int i = 0; i < 250 && wait.isShowing(); i++) { // the task waits 2.5 s on its thread
            // Idling the main looper runs callbacks posted from the background task. The real
            // sleep lets that thread progress, and 250 rounds of 20 ms allow about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(!wait.isShowing() && !grids.isFinishing());
        // Result screens of earlier tests in this process may have counted too.
        assertTrue(PrefsManager.getInstance().preferences.getInt(key, 0) > before);
    }

    @Test
    public void homeReturnsToTheHomeScreenAndBackCloses() throws Exception {
        YourGridsActivity grids = show("gm", 3);
        grids.findViewById(R.id.home).performClick();
        Intent home = shadowOf(grids).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // With CLEAR_TOP, an existing home screen in the task is brought forward and the screens
        // above it close, instead of a new copy being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(grids.isFinishing());

        YourGridsActivity again = show("gm", 3);
        again.findViewById(R.id.backActivity).performClick();
        assertTrue(again.isFinishing());
        // Back only finishes the screen; no intent is started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Saves count pictures as a maker does and opens the results screen in that mode. */
    private YourGridsActivity show(String mode, int count) throws Exception {
        // System.nanoTime makes every call's folder unique, so pictures from earlier calls or
        // tests never mix in.
        File dir = new File(Environment.getExternalStorageDirectory(), "Insta9Square/" + mode + System.nanoTime());
        dir.mkdirs();
        // The name list is static. Without clearing it, names would pile up across calls and
        // tests.
        InstaGridActivity.gridImageNames.clear();
        for (int n = 1; n <= count; n++) {
            Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            // Each picture gets its own grey: n = 1 gives 0xFF404040, n = 2 gives 0xFF808080 and n
            // = 3 gives 0xFFC0C0C0.
            bmp.eraseColor(0xFF000000 | (n * 0x404040));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "Insta9Square_" + n + ".jpg"))) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            InstaGridActivity.gridImageNames.add("Insta9Square_" + n + ".jpg");
        }
        // This is set before the activity is built so that the screen looks in the folder just
        // written.
        YourGridsActivity.savedDirectory = dir;
        Intent intent = new Intent(app, YourGridsActivity.class).putExtra("intentData", mode).putExtra("column", count);
        YourGridsActivity grids = Robolectric.buildActivity(YourGridsActivity.class, intent).setup().get();
        // Runs tasks posted to the main thread during setup, so the tests start from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return grids;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo carrying only a package name is enough for the shadow package manager to
        // report that app as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
