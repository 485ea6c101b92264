/*
 * Runnable that passes the stored error to callback.onError when run; callback must be non-null,
 * since run() calls it without a check.
 */
package app.crop;

import app.crop.callback.BitmapLoadCallback;

import com.miroza.insta9square.cropimgview.CropImageView;

public class LoadErrorRunnable implements Runnable {

    public final CropImageView view;
    public final BitmapLoadCallback callback;
    public final Throwable error;

    public LoadErrorRunnable(CropImageView view, BitmapLoadCallback callback, Throwable error) {
        this.view = view;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onError(error);
    }
}
