/*
 * Builds a grid screenshot for FBGridActivity, saves it and reports the outcome through the
 * activity's saveHandler. It captures forScreenshotLayout and mainImageContainer from their
 * drawing caches and draws the watermark bitmap in the bottom-right corner of each unless
 * watermarkHidden is set. It then hands both captures to a new GridSplitter stored as
 * activity.imageEditor and writes that splitter's canvasBitmap as a PNG at the external storage
 * root.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.miroza.insta9square.activity.FBGridActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotSaveTask implements Runnable {
    public final FBGridActivity activity;

    public ScreenshotSaveTask(FBGridActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.forScreenshotLayout.setDrawingCacheEnabled(true);
        Bitmap totalBitmap = Bitmap.createBitmap(activity.forScreenshotLayout.getDrawingCache());
        if (!activity.watermarkHidden) {
            Canvas canvas = new Canvas(totalBitmap);
            // The watermark is drawn at the bottom-right corner; for example, a 1080×1080 capture
            // with a 200×60 watermark places it at x 880, y 1020.
            canvas.drawBitmap(activity.watermarkBitmap, totalBitmap.getWidth() - activity.watermarkBitmap.getWidth(), totalBitmap.getHeight() - activity.watermarkBitmap.getHeight(), null);
        }
        activity.forScreenshotLayout.setDrawingCacheEnabled(false);
        activity.mainImageContainer.setDrawingCacheEnabled(true);
        Bitmap containerBitmap = Bitmap.createBitmap(activity.mainImageContainer.getDrawingCache());
        if (!activity.watermarkHidden) {
            Canvas canvas = new Canvas(containerBitmap);
            canvas.drawBitmap(activity.watermarkBitmap, containerBitmap.getWidth() - activity.watermarkBitmap.getWidth(), containerBitmap.getHeight() - activity.watermarkBitmap.getHeight(), null);
        }
        activity.mainImageContainer.setDrawingCacheEnabled(false);
        // The splitter receives both captures, and drawLayout must run before its canvasBitmap is
        // read on the next line.
        activity.imageEditor = new GridSplitter(activity, totalBitmap, containerBitmap, activity.screenWidth, activity.gridCount, activity.lineThickness);
        activity.imageEditor.drawLayout();
        // The PNG written below is the splitter's output, not the raw layout capture.
        totalBitmap = activity.imageEditor.canvasBitmap;
        String path = Environment.getExternalStorageDirectory().toString();
        FileOutputStream fOut = null;
        File file = new File(new File(path), "andro_ninesquare_temp_screenshot.png");
        // Any earlier file is deleted first so the new PNG replaces it under the same name.
        if (file.exists()) {
            file.delete();
        }
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            totalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Tell the activity the screenshot could not be written
            activity.saveHandler.sendEmptyMessage(1);
            return;
        }
        // Tell the activity the screenshot file is ready
        activity.saveHandler.sendEmptyMessage(0);
    }
}
