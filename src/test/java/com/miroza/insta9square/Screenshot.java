/*
 * Saves a PNG of an activity's whole window, drawn from its decor view, into the target directory
 * and returns the file.
 */
package com.miroza.insta9square;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;

final class Screenshot {
    private Screenshot() {}

    /** Draws the activity's decor view into a bitmap and writes it as PNG under target/. */
    static File save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A decor view that has not been laid out yet reports a size of 0, and createBitmap throws
        // on that, so 1080 x 1920 is used instead.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 1080, h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File out = new File("target", name).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
