/*
 * Robolectric tests, with native graphics, of the Instagram grid maker and its results screen.
 * quadrants() writes a four-colour JPEG, and start() opens InstaGridActivity on it, waiting for
 * the background load to fill the crop view. The first test picks a 3 x 2 layout, saves, and
 * checks the size, colour and order of the six tiles. It then opens YourGridsActivity with the
 * saved intent and shares a tile. The second test drags the crop frame and checks that it stays
 * inside the picture. Tile names pass through the static InstaGridActivity.gridImageNames, which
 * Host.freshProcess clears.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.miroza.insta9square.activity.InstaGridActivity;
import com.miroza.insta9square.activity.YourGridsActivity;
import com.miroza.insta9square.cropimgview.CropImageView;
import java.io.File;
import java.io.FileInputStream;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InstaGridActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // The reset includes FileProvider's cached roots, so the share URI checked below is not
        // resolved against an earlier test's storage folder.
        Host.freshProcess();
    }

    @Test
    public void cutsThreeByTwoGridAndSharesTappedTileToInstagram() throws Exception {
        InstaGridActivity grid = start(quadrants(900, 900));
        CropImageView crop = grid.findViewById(R.id.instaGridCropView);
        RecyclerView list = grid.findViewById(R.id.recyclerView_instaGrid);
        // Five layouts are offered; position 2 is labelled 3 x 3, and the frame starts out square.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3 x 3", label(list, 2).getText().toString());
        assertEquals(1f, crop.frameRect.width() / crop.frameRect.height(), 0.01f);
        Screenshot.save(grid, "insta_grid.png");

        ((android.view.View) label(list, 1).getParent()).performClick(); // "3 x 2"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Three columns by two rows gives a frame width over height of 1.5.
        assertEquals(1.5f, crop.frameRect.width() / crop.frameRect.height(), 0.01f);

        grid.findViewById(R.id.instaGridSave).performClick();
        Host.waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
        Intent results = shadowOf(grid).getNextStartedActivity();
        assertEquals(YourGridsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("gm", results.getStringExtra("intentData"));
        assertEquals(3, results.getIntExtra("column", 0));
        // Six tiles in row order: the frame spans the whole width and the middle two thirds of
        // the height, so the top row shows the red/green halves, the bottom row blue/yellow.
        int[] centres = {Color.RED, 0, Color.GREEN, Color.BLUE, 0, Color.YELLOW};
        for (int n = 1; n <= 6; n++) {
            Bitmap tile = BitmapFactory.decodeStream(new FileInputStream(new File(YourGridsActivity.savedDirectory, "Insta9Square_" + n + ".jpg")));
            assertEquals(300, tile.getWidth());
            assertEquals(300, tile.getHeight());
            if (centres[n - 1] != 0) Host.assertColor(centres[n - 1], tile.getPixel(150, 150));
            // Names are recorded in the same order in which the files are numbered.
            assertEquals("Insta9Square_" + n + ".jpg", InstaGridActivity.gridImageNames.get(n - 1));
        }

        YourGridsActivity shown = Robolectric.buildActivity(YourGridsActivity.class, results).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = shown.findViewById(R.id.displayImages);
        assertEquals(6, tiles.getChildCount());
        for (int i = 0; i < 6; i++) {
            TextView number = tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageNumber);
            // The list shows the numbers reversed: position 0 shows 6 and position 5 shows 1.
            assertEquals(String.valueOf(6 - i), number.getText().toString());
        }
        Screenshot.save(shown, "your_grids_gm.png");

        // Instagram missing: a toast. Installed: the tapped tile goes to Instagram.
        tiles.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Before Instagram is installed, a tap only shows a toast and starts nothing.
        assertEquals(app.getString(R.string.txt_install_instagram_first), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(shown).getNextStartedActivity());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        tiles.findViewHolderForAdapterPosition(5).itemView.performClick(); // number 1, the last tile
        Intent share = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.miroza.insta9square.provider", stream.getAuthority());
        // Position 5, labelled 1, shares file 6, the last tile written.
        assertTrue(stream.getPath().endsWith("/Insta9Square_6.jpg"));
        // The content URI must open through the provider and decode as an image.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void dragKeepsFrameRatioInsidePictureAndCropRectInPicturePixels() throws Exception {
        InstaGridActivity grid = start(quadrants(600, 900)); // portrait: the 3:3 frame has room up and down
        CropImageView crop = grid.findViewById(R.id.instaGridCropView);
        RectF frame = new RectF(crop.frameRect);
        // The drawable's intrinsic size is the unit in which getActualCropRect is checked.
        float w = crop.getDrawable().getIntrinsicWidth(), h = crop.getDrawable().getIntrinsicHeight();

        // Dragged far up and left: the frame stops at the picture's top edge, same size.
        drag(crop, frame.centerX(), frame.centerY(), -5000, -5000);
        assertEquals(frame.width(), crop.frameRect.width(), 0.5f);
        assertEquals(frame.height(), crop.frameRect.height(), 0.5f);
        assertEquals(frame.left, crop.frameRect.left, 0.5f); // full width: no room sideways
        RectF top = crop.getActualCropRect();
        assertEquals(0f, top.top, 1f);
        assertEquals(w, top.width(), 1f);
        // The crop rect is square in picture units, as wide as the picture, and starts at row 0.
        assertEquals(w, top.height(), 1f);

        // Dragged far down: bottom edge, and the crop rect ends at the picture's last row.
        drag(crop, crop.frameRect.centerX(), crop.frameRect.centerY(), 0, 5000);
        assertEquals(frame.height(), crop.frameRect.height(), 0.5f);
        // The frame keeps its size, and its bottom in picture space equals the picture height.
        assertEquals(h, crop.getActualCropRect().bottom, 1f);

        // A touch that starts outside the frame does not move it.
        RectF before = new RectF(crop.frameRect);
        drag(crop, crop.frameRect.centerX(), crop.frameRect.top - 20, 0, -300);
        // The touch starts 20 px above the frame's top edge, so the drag is ignored and the frame
        // keeps every coordinate.
        assertEquals(before, crop.frameRect);
    }

    private InstaGridActivity start(File picture) throws Exception {
        Intent intent = new Intent(app, InstaGridActivity.class).putExtra("filePath", picture.getPath());
        InstaGridActivity grid = Robolectric.buildActivity(InstaGridActivity.class, intent).setup().get();
        CropImageView crop = grid.findViewById(R.id.instaGridCropView);
        // The picture loads in the background, and the tests read both the drawable and frameRect,
        // so both must be set.
        Host.waitFor(() -> crop.getDrawable() != null && crop.frameRect != null);
        return grid;
    }

    private static TextView label(RecyclerView list, int position) {
        // row_item is the label view inside an entry of the layout list.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_item);
    }

    /**
     * A single move covers the whole offset, so any clamping has to hold even for one large step.
     */
    private static void drag(CropImageView view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A JPEG on external storage: red, green / blue, yellow quadrants. */
    private static File quadrants(int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(colours[i]);
            // i % 2 picks the column and i / 2 the row; for 900 x 900, i of 3 paints yellow from
            // (450, 450) to (900, 900).
            c.drawRect(i % 2 * w / 2f, i / 2 * h / 2f, (i % 2 + 1) * w / 2f, (i / 2 + 1) * h / 2f, p);
        }
        // The size is part of the name, so pictures of different sizes do not overwrite each
        // other.
        File file = new File(Environment.getExternalStorageDirectory(), "pick_" + w + "x" + h + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }


}
