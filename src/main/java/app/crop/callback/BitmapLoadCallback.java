package app.crop.callback;

import android.graphics.Bitmap;

/**
 * Callback that can be used to be informed of a Bitmap's availability or
 * loading error.
 */
public interface BitmapLoadCallback {

    /**
     * Invoked when the bitmap is loaded.
     *
     * @param bitmap the loaded bitmap
     */
    void onBitmapLoaded(Bitmap bitmap);

    /**
     * Invoked when an error occurs while loading the image bitmap.
     *
     * @param error the loading error
     */
    void onError(Throwable error);
}
