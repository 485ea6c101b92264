/*
 * Robolectric tests of the panorama cut screen, run with native graphics on a fixed 360 x 640 dp
 * xxhdpi screen. Each test draws a red-over-blue JPEG with halves and opens the screen through
 * start, passing the file's path as the "fileUri" extra. Tests then click slice choices, turn
 * buttons and Save, and move the paused frame clock with play. After Save, waitForResults takes
 * the intent sent to YourGridsActivity. Then slices reads the written Insta9Square_N.jpg files
 * from YourGridsActivity.savedDirectory and checks their count against the static
 * InstaGridActivity.gridImageNames, which every test and pass in this process shares.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.miroza.insta9square.activity.InstaGridActivity;
import com.miroza.insta9square.activity.PanoramaCutImageActivity;
import com.miroza.insta9square.activity.YourGridsActivity;
import com.miroza.insta9square.cropimgview.CropImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * At xxhdpi a dp is 3 px, so the 360 dp wide screen is 1080 px wide, and the views and screenshots
 * are laid out at that size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PanoramaCutImageActivityTest {
    /**
     * The application context, used only to address the intent that start builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // The watermark flips forever (it restarts itself when it ends). Frames then only run when the
    // test moves the clock, instead of idle() chasing the endless animation.
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
        Host.freshProcess();
    }

    @Test
    public void fiveSlicesOfTheTurnedPictureOpenInARowOfFive() throws Exception {
        // A 1000 x 600 picture with no EXIF tag, so it is shown as drawn, red on top.
        PanoramaCutImageActivity pano = start(halves(1000, 600, null)).get();
        CropImageView crop = pano.cropView;
        // Row index i of the slice list stands for i + 1 slices, so the frame's aspect is slices
        // to one: index 2 gives the default 3:1, and index 4 later gives 5:1.
        assertTrue(pano.items.get(2).selected);
        assertEquals(3f, crop.frameRect.width() / crop.frameRect.height(), 0.02f);
        Screenshot.save(pano, "panorama_cut.png");

        RecyclerView list = pano.findViewById(R.id.recyclerView_panoraCut);
        // The view holder exists only because setup laid the list out; the click goes to the row's
        // selectLayout, not to the row itself.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.selectLayout).performClick();
        // 1000 ms is 63 frames of 16 ms, enough for the frame to finish resizing before the aspect
        // is read.
        play(1000);
        assertTrue(pano.items.get(4).selected && !pano.items.get(2).selected);
        assertEquals(5f, crop.frameRect.width() / crop.frameRect.height(), 0.02f);

        // A turn changes the crop view's angle but must keep the chosen 5:1 frame.
        pano.findViewById(R.id.panoraRotatedRight).performClick();
        play(1000);
        assertEquals(90f, crop.angle, 0f);
        assertEquals(5f, crop.frameRect.width() / crop.frameRect.height(), 0.02f);

        pano.findViewById(R.id.panoraSave).performClick();
        Intent results = waitForResults(pano);
        // "pc" tells YourGridsActivity that the slices came from the panorama cut; the square
        // screen sends "sq".
        assertEquals("pc", results.getStringExtra("intentData"));
        // Turned right, the red top half lies on the right: slices 1-2 blue, 4-5 red, all square.
        Bitmap[] slices = slices(5);
        // Turned right, the picture is 600 wide with red over x 300 to 600, so each slice is 120
        // wide and the middle slice spans 240 to 360. Its centre falls on the red and blue border,
        // so 0 marks it as not checked.
        int[] centres = {Color.BLUE, Color.BLUE, 0, Color.RED, Color.RED};
        for (int i = 0; i < 5; i++) {
            assertEquals(slices[0].getWidth(), slices[i].getWidth());
            // The height may differ from the width by 1 px to allow for rounding when the frame is
            // cut.
            assertEquals(slices[i].getWidth(), slices[i].getHeight(), 1);
            if (centres[i] != 0) Host.assertColor(centres[i], slices[i].getPixel(slices[i].getWidth() / 2, slices[i].getHeight() / 2));
        }
        assertEquals(120, slices[0].getHeight(), 1); // the full 600 px width of the turned picture

        // The captured intent opens the results screen, to check how it lays out the five saved
        // slices.
        YourGridsActivity shown = Robolectric.buildActivity(YourGridsActivity.class, results).setup().get();
        GridView row = shown.findViewById(R.id.showImageGrid);
        Host.waitFor(() -> row.getChildCount() == 5 && ((ImageView) row.getChildAt(4)).getDrawable() != null);
        assertEquals(5, row.getNumColumns());
        // Equal tops for the first and fifth cells mean all five share one row.
        assertEquals(row.getChildAt(0).getTop(), row.getChildAt(4).getTop());
        Screenshot.save(shown, "your_grids_pc.png");
    }

    /** The host's MediaStore hands out a placeholder bitmap; a device decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Replaces MediaStore's getBitmap so the screen gets the real decoded pixels, and EXIF
         * turns can be checked. The stream closes after decoding; BitmapFactory gives null if the
         * bytes are not an image.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Orientation values follow the EXIF standard: 3 is a half turn, 6 a quarter turn clockwise
     * and 8 a quarter turn anticlockwise.
     */
    @Test
    @Config(shadows = DecodingMedia.class)
    public void savedSlicesFollowThePictureAsShownForEveryExifTurn() throws Exception {
        // The crop view shows the photo upright by its EXIF tag; Save must cut that same picture.
        for (String orientation : new String[] {"3", "6", "8"}) {
            // The name list is static and each pass adds to it, and slices(3) asserts its size is
            // exactly 3, so it is emptied before each pass.
            InstaGridActivity.gridImageNames.clear();
            PanoramaCutImageActivity pano = start(halves(1000, 600, orientation)).get();
            pano.findViewById(R.id.panoraSave).performClick();
            waitForResults(pano);
            Bitmap[] slices = slices(3);
            boolean portrait = !orientation.equals("3");
            // Upright, the picture is 1000 x 600 (3) or 600 x 1000 (6, 8); the 3:1 frame spans its width.
            assertEquals(orientation, portrait ? 200 : 333, slices[0].getWidth(), 1);
            // Red top half: upside down (3) it is at the bottom, turned right (6) on the right.
            Host.assertColor(orientation.equals("8") ? Color.RED : Color.BLUE, slices[0].getPixel(100, 100));
        }
    }

    /**
     * Each turn must start from the angle the last one ended at, and every frame in between must
     * stay within those two angles.
     */
    @Test
    public void eachTurnGoesOnFromTheLast() throws Exception {
        PanoramaCutImageActivity pano = start(halves(1000, 600, null)).get();
        int[] buttons = {R.id.panoraRotatedRight, R.id.panoraRotatedRight, R.id.panoraRotatedLeft};
        // Two right turns go to 90 and then 180, and one left turn goes back to 90.
        float[] ends = {90, 180, 90};
        float from = 0;
        for (int i = 0; i < 3; i++) {
            pano.findViewById(buttons[i]).performClick();
            // 500 ms of 16 ms frames is 32 checks per turn, and the turn must have finished by the
            // end of them.
            for (int t = 0; t < 500; t += 16) { // every frame of the turn lies between its ends
                play(16);
                float angle = pano.cropView.angle;
                assertTrue(angle + " turning from " + from, angle >= Math.min(from, ends[i]) && angle <= Math.max(from, ends[i]));
            }
            assertEquals(ends[i], pano.cropView.angle, 0f);
            from = ends[i];
        }
        // Three turns leave the default 3:1 frame as it was.
        assertEquals(3f, pano.cropView.frameRect.width() / pano.cropView.frameRect.height(), 0.02f);
    }

    @Test
    public void withoutAPictureTheScreenSaysSoAndCloses() {
        // Only create runs, with no "fileUri" extra, so the screen has no picture to load.
        PanoramaCutImageActivity pano = Robolectric.buildActivity(PanoramaCutImageActivity.class).create().get();
        assertTrue(pano.isFinishing());
        // Only the start of the toast is compared with the "something went wrong" string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(pano.getString(R.string.txt_sorry_something_went_wrong)));
    }

    @Test
    public void leavingTheScreenStopsTheWatermarkFlip() throws Exception {
        ActivityController<PanoramaCutImageActivity> controller = start(halves(1000, 600, null));
        // The watermark animator is running once the screen is shown; pause, stop and destroy must
        // leave it stopped.
        assertTrue(controller.get().animator.isStarted());
        controller.pause().stop().destroy();
        assertFalse(controller.get().animator.isStarted());
    }

    /**
     * Opens the screen on a picture and returns only when cropView has both a drawable and a frame
     * rectangle, since the tests read both.
     */
    private ActivityController<PanoramaCutImageActivity> start(File picture) throws Exception {
        Intent intent = new Intent(app, PanoramaCutImageActivity.class).putExtra("fileUri", picture.getPath());
        ActivityController<PanoramaCutImageActivity> controller = Robolectric.buildActivity(PanoramaCutImageActivity.class, intent).setup();
        Host.waitFor(() -> controller.get().cropView.getDrawable() != null && controller.get().cropView.frameRect != null);
        return controller;
    }

    private static Intent waitForResults(PanoramaCutImageActivity pano) throws Exception {
        // peekNextStartedActivity leaves the intent in place while waiting; getNextStartedActivity
        // then takes it.
        Host.waitFor(() -> shadowOf(pano).peekNextStartedActivity() != null);
        Intent results = shadowOf(pano).getNextStartedActivity();
        assertEquals(YourGridsActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    /**
     * Reads the slices in order from Insta9Square_1.jpg up to Insta9Square_count.jpg. It first
     * asserts that the name list and the directory both hold exactly count entries.
     */
    private static Bitmap[] slices(int count) throws Exception {
        assertEquals(count, InstaGridActivity.gridImageNames.size());
        assertEquals(count, YourGridsActivity.savedDirectory.list().length);
        Bitmap[] slices = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            File file = new File(YourGridsActivity.savedDirectory, "Insta9Square_" + (i + 1) + ".jpg");
            try (FileInputStream in = new FileInputStream(file)) {
                slices[i] = BitmapFactory.decodeStream(in);
            }
        }
        return slices;
    }

    /** A JPEG on external storage, red top half over blue bottom half, with an optional EXIF turn. */
    static File halves(int w, int h, String orientation) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers rows 0 to h / 2; for a height of 600 that is the top 300 rows.
        new Canvas(bmp).drawRect(0, 0, w, h / 2f, red);
        File file = new File(Environment.getExternalStorageDirectory(), "pano_" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At quality 95 the colours stay close to pure red and blue after JPEG loss.
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is written into the saved JPEG afterwards, because ExifInterface edits a file
        // that already exists.
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file;
    }


    /** Runs the animations frame by frame for ms of clock time. */
    private static void play(int ms) {
        // Steps of 16 ms match one 60 fps frame. A length that is not a multiple of 16 rounds up:
        // play(1000) runs 63 steps, which is 1008 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

}
