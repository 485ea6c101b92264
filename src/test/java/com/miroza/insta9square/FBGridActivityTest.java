/*
 * Robolectric tests, with native graphics, of the grid maker that cuts one photo into tiles.
 * open() writes a JPEG with an orientation tag, launches FBGridActivity on it and waits for
 * loading to finish. The tests check the upright photo, the saved tiles and the CropResultActivity
 * preview. They also check a screenshot that cannot be written, the tile count of all eleven
 * layouts cut by GridSplitter off the main thread, and a watermark removed by a reward. The
 * qualifiers fix the screen at 360 dp and three pixels per dp, so 1080 px wide, which the heights
 * asserted below rely on.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.ads.AdManager;
import app.callback.GridSplitter;
import c.d.b.b.g.a.qf;
import com.app.core.ads.WatermarkDialog;
import com.miroza.insta9square.activity.CropResultActivity;
import com.miroza.insta9square.activity.FBGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FBGridActivityTest {
    /**
     * Expected tile files per layout, indexed by layout number minus one: layout 1 writes 5 and
     * layout 11 writes 2.
     */
    static final int[] TILES = {5, 5, 4, 4, 4, 3, 3, 3, 2, 2, 2};
    final File root = Environment.getExternalStorageDirectory();

    /** The watermark spins forever; with frames on the fake clock only, idling the looper ends. */
    @Before
    public void framesOnClock() {
        ShadowChoreographer.setPaused(true);
        // Clears statics and caches that an earlier test in the same process would leave behind.
        Host.freshProcess();
    }


    /** A 400x300 JPEG, top half red, tagged "rotate 90": upright it is 300x400 with red on the right. */
    FBGridActivity open() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int y = 0; y < 150; y++) for (int x = 0; x < 400; x++) b.setPixel(x, y, Color.RED);
        File jpg = new File(root, "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(jpg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        FBGridActivity a = Robolectric.buildActivity(FBGridActivity.class,
                new Intent().putExtra("filePath", jpg.getPath())).setup().get();
        // Loading runs in the background, and the save button turning visible marks it done.
        Host.waitFor(() -> a.saveButton.getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void loadsUprightTapsLayoutAndSavesTilesAndPreview() throws Exception {
        FBGridActivity a = open();
        Bitmap photo = a.photoBitmap;
        assertEquals(2250, photo.getWidth());
        // Turned upright, the 300 x 400 picture is scaled to 2250 x 3000, 7.5 times on each side,
        // so the aspect stays 3:4.
        assertEquals(3000, photo.getHeight());
        int right = photo.getPixel(2000, 1500), left = photo.getPixel(200, 1500);
        assertTrue(Color.red(right) > 200 && Color.blue(right) < 60);
        // After the 90 degree turn the red top half lands on the right, so x 2000 reads red and x
        // 200 reads blue.
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 60);

        a.gridBtn1.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Layout 1 is 900 px tall on the 1080 px wide screen, the same height
        // everyLayoutWritesItsTileCount uses for it.
        assertEquals(900, a.totalContainer.getHeight());
        Screenshot.save(a, "fb_grid.png");

        a.saveButton.performClick();
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CropResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("current_grid", 0));
        File[] dirs = new File(root, "Insta9Square").listFiles();
        assertEquals(1, dirs.length);
        Host.waitFor(() -> new File(dirs[0], "Insta9Square_5.png").length() > 0);
        // Saving runs asynchronously, so the test waits for layout 1's last tile, number 5, before
        // counting the folder's files.
        assertEquals(5, dirs[0].list().length);

        CropResultActivity result = Robolectric.buildActivity(CropResultActivity.class, next).setup().get();
        Bitmap preview = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.crop_result_image)).getDrawable()).getBitmap();
        assertEquals(1080, preview.getWidth());
        // The preview keeps the container's 1080 x 900 size.
        assertEquals(900, preview.getHeight());
        assertTrue(Color.blue(preview.getPixel(240, 267)) < 200); // badge "1" over the blue cell
        assertTrue(new File(root, "andro_ninesquare_temp_screenshot.png").exists());
    }

    @Test
    public void aScreenshotThatCannotBeWrittenIsReportedAndOpensNoResult() throws Exception {
        FBGridActivity a = open();
        // A folder, not empty, stands where the screenshot file goes.
        File blocked = new File(root, "andro_ninesquare_temp_screenshot.png");
        blocked.mkdirs();
        new File(blocked, "keep").createNewFile();
        a.saveButton.performClick();
        Host.waitFor(() -> !a.progressDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The failure must close the progress dialog, start nothing and show the generic error
        // toast.
        assertEquals(a.getString(R.string.txt_sorry_something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    /** Each layout, cut as ScreenshotSaveTask cuts it (off the main thread), writes its own count of tiles. */
    @Test
    public void everyLayoutWritesItsTileCount() throws Exception {
        for (int layout = 1; layout <= 11; layout++) {
            // Every screenshot is 1080 wide; layout 1 is 900 tall, layout 9 is 540 (half the
            // width), and the rest are square.
            int height = layout == 1 ? 900 : layout == 9 ? 540 : 1080;
            Bitmap shot = Bitmap.createBitmap(1080, height, Bitmap.Config.ARGB_8888);
            GridSplitter splitter = new GridSplitter(RuntimeEnvironment.getApplication(), shot,
                    shot.copy(Bitmap.Config.ARGB_8888, true), 1080, layout, 12);
            ThreadGroup group = new ThreadGroup("save");
            // Threads started from inside the group join it, so activeCount below also covers any
            // work drawLayout hands to other threads.
            Thread save = new Thread(group, splitter::drawLayout);
            save.start();
            save.join(10000);
            // Drains posts to the main looper until no thread of the group is alive, so the folder
            // listing is final.
            Host.waitFor(() -> group.activeCount() == 0);
            String[] names = splitter.destination.list();
            assertEquals("layout " + layout, TILES[layout - 1], names.length);
            // Files are numbered from 1, so the highest name matches the count, for example
            // Insta9Square_5.png for layout 1.
            assertTrue(new File(splitter.destination, "Insta9Square_" + names.length + ".png").exists());
            // Empties the folder so the next layout's count holds only its own tiles.
            for (File f : splitter.destination.listFiles()) f.delete();
        }
    }

    @Test
    public void watermarkStaysWithoutAdAndGoesWithReward() throws Exception {
        FBGridActivity a = open();
        // No reward has been earned yet, so the watermark and its remove button both show.
        assertEquals(View.VISIBLE, a.watermarkView.getVisibility());
        assertEquals(View.VISIBLE, a.removeWatermarkBtn.getVisibility());
        a.watermarkView.performClick();
        WatermarkDialog dialog = (WatermarkDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.watermark_watch_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // With no ad loaded, asking to watch one closes the dialog and reports that none is ready.
        assertEquals(a.getString(R.string.txt_no_ad_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.watermarkView.getVisibility());

        assertNotNull(AdManager.rewardedAd.d.b);
        AdManager.rewardedAd.d.b.g0(new qf());
        assertEquals(View.GONE, a.watermarkView.getVisibility());
        assertEquals(View.GONE, a.removeWatermarkBtn.getVisibility());
        assertTrue(a.watermarkHidden);
    }
}
