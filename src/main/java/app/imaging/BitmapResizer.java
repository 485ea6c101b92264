package app.imaging;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to an exact size with filtering.
 */
public final class BitmapResizer {

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
