/*
 * Robolectric tests of the square-size screen, which shows the picked photo in front of a blurred
 * copy of itself. It lets the user change the blur radius or replace the background with a colour,
 * and saves a square picture with a watermark. open starts the screen with the file path as
 * "fileUri" and waits until both the front image and a bitmap background are set. Frames are
 * paused before each test, so the looper can go idle while the watermark animation runs. After
 * Save, the tests check the static InstaGridActivity.gridImageNames,
 * YourGridsActivity.savedDirectory and the activities started, in order.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.miroza.insta9square.activity.InstaGridActivity;
import com.miroza.insta9square.activity.SquareSizeMakerActivity;
import com.miroza.insta9square.activity.YourGridsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SquareSizeMakerActivityTest {

    /** The watermark spins forever; with frames on the fake clock only, idling the looper ends. */
    @Before
    public void framesOnClock() {
        ShadowChoreographer.setPaused(true);
        Host.freshProcess();
    }


    /**
     * Sends a down and an up at the same point 50 ms apart, straight to the view, so x and y are
     * in the view's own coordinates.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The loose limits allow for JPEG loss, which keeps saved red pixels near but not exactly at
     * 0xFF0000.
     */
    static boolean reddish(int p) {
        return Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60;
    }

    @Test
    public void blurThenRedThenSaveWritesSquareWithWatermark() throws Exception {
        // A 600 x 400 white picture with a green box on the left and a blue box on the right,
        // inside a 20 px white margin.
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(20, 20, 300, 380, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(300, 20, 580, 380, paint);
        File pick = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(pick)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        SquareSizeMakerActivity a = open(pick).get();
        // The first blurred background is kept so the test can later tell, by identity, that a new
        // blur has replaced it.
        Drawable firstBlur = a.backgroundImage.getBackground();
        Screenshot.save(a, "square_size.png");

        // Blur dialog: 0 is raised to 1, then 20 is set and confirmed, which loads and blurs again.
        a.findViewById(R.id.squareBlurBoxs).performClick();
        Dialog blur = ShadowDialog.getLatestDialog();
        SeekBar seek = blur.findViewById(R.id.blurSeekBar);
        assertEquals(25, seek.getMax());
        seek.setProgress(0);
        assertEquals(1, seek.getProgress());
        assertEquals(1f, a.blurRadius, 0f);
        seek.setProgress(20);
        blur.findViewById(R.id.setBlur).performClick();
        assertEquals(20f, a.blurRadius, 0f);
        // A new Drawable object means the reload and blur for radius 20 have finished.
        Host.waitFor(() -> a.backgroundImage.getBackground() != firstBlur);
        assertTrue(a.backgroundImage.getBackground() instanceof BitmapDrawable);
        assertFalse(blur.isShowing());

        // Colour dialog: tap a red cell of the picker (first column, middle row), then OK.
        a.findViewById(R.id.squareSizeColorsBoxs).performClick();
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs 100 ms of queued work before the picker's size is read for the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Finds the picker as the first child of the first child of the dialog's custom view
        // frame.
        View picker = ((ViewGroup) ((ViewGroup) colors.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0);
        // width / 26 is the centre of the first of 13 equal columns, and 6.5 / 12 of the height is
        // the centre of the seventh of 12 rows.
        tap(picker, picker.getWidth() / 26f, picker.getHeight() * 6.5f / 12);
        colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int red = ((ColorDrawable) a.backgroundImage.getBackground()).getColor();
        assertTrue(Integer.toHexString(red), reddish(red));

        a.findViewById(R.id.squareSizeSave).performClick();
        // The newest name in the shared static list is the file this Save has just written.
        String name = InstaGridActivity.gridImageNames.get(InstaGridActivity.gridImageNames.size() - 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "Insta9Square");
        assertEquals(dir.getPath(), YourGridsActivity.savedDirectory.getPath());
        Bitmap saved = BitmapFactory.decodeFile(new File(dir, name).getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        int w = saved.getWidth(), wmW = a.watermarkBitmap.getWidth(), wmH = a.watermarkBitmap.getHeight();
        // (5, w - 5) is near the bottom-left corner, which is plain background, away from the
        // watermark at the bottom right.
        assertTrue(reddish(saved.getPixel(5, w - 5)));
        int stamped = 0;
        // Samples every fourth pixel both ways across the bottom-right area the size of the
        // watermark, about wmW * wmH / 16 points. More than half of them must differ from the red
        // background.
        for (int x = w - wmW; x < w; x += 4) for (int y = w - wmH; y < w; y += 4) if (!reddish(saved.getPixel(x, y))) stamped++;
        assertTrue("watermark pixels: " + stamped, stamped > wmW * wmH / 16 / 2);

        // The file's ACTION_VIEW, started last: a device lets only content uris out of the app.
        assertEquals("content", shadowOf(a).getNextStartedActivity().getData().getScheme());
        // The second started activity is the results screen, marked "sq" for the square maker.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YourGridsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sq", next.getStringExtra("intentData"));
    }

    @Test
    @Config(shadows = PanoramaCutImageActivityTest.DecodingMedia.class)
    public void photosTurnedByExifTagsSixThenEightBothComeOutUpright() throws Exception {
        // Red top half over blue. Tag 6 turns it clockwise, so red stands on the right.
        SquareSizeMakerActivity first = open(PanoramaCutImageActivityTest.halves(600, 400, "6")).get();
        // The front image is read straight from squareImage's bitmap; at three quarters of its
        // width it must be red.
        Bitmap front = ((BitmapDrawable) first.squareImage.getDrawable()).getBitmap();
        Host.assertColor(Color.RED, front.getPixel(front.getWidth() * 3 / 4, front.getHeight() / 2));

        // Tag 8 says the camera was turned the other way; this photo goes to the same temp file.
        SquareSizeMakerActivity a = open(PanoramaCutImageActivityTest.halves(600, 400, "8")).get();
        Bitmap shown = ((BitmapDrawable) a.backgroundImage.getBackground()).getBitmap();
        // Upright it stands 400 x 600 with the red half on the left, behind and in front.
        assertEquals(400, shown.getWidth());
        // At mid-height, x = 100 lies in the left half and x = 300 in the right half of the 400 px
        // width.
        Host.assertColor(Color.RED, shown.getPixel(100, 300));
        Host.assertColor(Color.BLUE, shown.getPixel(300, 300));
        front = ((BitmapDrawable) a.squareImage.getDrawable()).getBitmap();
        Host.assertColor(Color.RED, front.getPixel(front.getWidth() / 4, front.getHeight() / 2));
        Host.assertColor(Color.BLUE, front.getPixel(front.getWidth() * 3 / 4, front.getHeight() / 2));
    }

    @Test
    public void leavingTheScreenStopsTheWatermarkFlip() throws Exception {
        // With no tag the picture is saved as pano_null.jpg and shown as drawn.
        ActivityController<SquareSizeMakerActivity> controller = open(PanoramaCutImageActivityTest.halves(600, 400, null));
        assertTrue(controller.get().anim_watermark_img.isStarted());
        controller.pause().stop().destroy();
        assertFalse(controller.get().anim_watermark_img.isStarted());
    }

    /**
     * Opens the screen on a picture and returns once squareImage has a drawable and the background
     * is a BitmapDrawable, which the tests read.
     */
    private static ActivityController<SquareSizeMakerActivity> open(File pick) throws Exception {
        ActivityController<SquareSizeMakerActivity> controller = Robolectric.buildActivity(SquareSizeMakerActivity.class,
                new Intent().putExtra("fileUri", pick.getPath())).setup();
        SquareSizeMakerActivity a = controller.get();
        Host.waitFor(() -> a.squareImage.getDrawable() != null && a.backgroundImage.getBackground() instanceof BitmapDrawable);
        return controller;
    }
}
