/*
 * Delivers a loaded bitmap to the owning BitmapLoadTask's callback, skipped when none is set, then
 * redraws the task's CropImageView if its transitions flag is on.
 */
package app.crop;

import android.graphics.Bitmap;

import com.miroza.insta9square.cropimgview.CropImageView;

public class BitmapReadyRunnable implements Runnable {

    public final BitmapLoadTask owner;
    public final Bitmap bitmap;

    public BitmapReadyRunnable(BitmapLoadTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            System.out.println("===>>FoundBitmapp:::::==>" + bitmap);
            owner.callback.onBitmapLoaded(bitmap);
        }
        // owner.view must be non-null; unlike callback, it is not checked.
        CropImageView view = owner.view;
        if (view.isTransitionsEnabled) {
            view.invalidate();
        }
    }
}
