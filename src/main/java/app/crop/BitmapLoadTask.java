package app.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.imaging.ImageHelper;
import app.crop.callback.BitmapLoadCallback;

import com.miroza.insta9square.cropimgview.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs off the main thread: decodes the picture at uri, turns it by angle, cuts out the frame given
 * as fractions of the turned picture and posts the result (or the error) to the main thread.
 */
public class BitmapLoadTask implements Runnable {

    public final CropImageView view;
    public final BitmapLoadCallback callback;
    public final Context context;
    public final Uri uri;
    // The frame as fractions (0..1) of the turned picture; null means there is nothing to crop.
    public final RectF fractions;
    public final float angle;

    public BitmapLoadTask(
            CropImageView view,
            Uri uri,
            RectF fractions,
            float angle,
            BitmapLoadCallback callback) {
        this.view = view;
        this.callback = callback;
        this.context = view.getContext();
        this.uri = uri;
        this.fractions = fractions == null ? null : new RectF(fractions);
        this.angle = angle;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Bitmap cropped = load();
            main.post(new BitmapReadyRunnable(this, cropped));
        } catch (Exception | OutOfMemoryError e) {
            // LoadErrorRunnable needs a callback to report to.
            if (callback != null) {
                main.post(new LoadErrorRunnable(view, callback, e));
            }
        }
    }

    public Bitmap load() throws IOException {
        if (fractions == null) {
            throw new IllegalStateException("No crop frame");
        }
        Bitmap source;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (source == null) {
            throw new IOException("Cannot decode " + uri);
        }
        // The view shows the picture upright by its EXIF tag, so the crop starts from the same.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            source = ImageHelper.turnUpright(uri.getPath(), source);
        }

        Bitmap turned = source;
        if (angle % 360f != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            turned = Bitmap.createBitmap(
                    source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (turned != source) {
                source.recycle();
            }
        }

        Rect area = toPixels(fractions, turned.getWidth(), turned.getHeight());
        Bitmap cropped =
                Bitmap.createBitmap(turned, area.left, area.top, area.width(), area.height());
        if (cropped != turned) {
            turned.recycle();
        }
        return cropped;
    }

    /** Fractions to pixels of a w x h bitmap, kept inside it and at least one pixel in size. */
    public static Rect toPixels(RectF fractions, int w, int h) {
        int left = clamp(Math.round(fractions.left * w), 0, w - 1);
        int top = clamp(Math.round(fractions.top * h), 0, h - 1);
        int right = clamp(Math.round(fractions.right * w), left + 1, w);
        int bottom = clamp(Math.round(fractions.bottom * h), top + 1, h);
        return new Rect(left, top, right, bottom);
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
