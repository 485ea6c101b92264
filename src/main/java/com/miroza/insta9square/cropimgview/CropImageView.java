package com.miroza.insta9square.cropimgview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.crop.BitmapLoadTask;
import app.crop.CropAnimationCallback;
import app.crop.CropStateCreator;
import app.crop.animation.AnimationCallback;
import app.crop.animation.FloatAnimator;
import app.crop.callback.BitmapLoadCallback;

/**
 * Draws its drawable fitted inside the view and turned by angle, under a crop frame of a fixed
 * ratio that the user can drag. cropAsync cuts the frame out of the full-size picture off-thread.
 */
public class CropImageView extends AppCompatImageView {

    public static final int ROTATE_DURATION = 150;
    public static final int FRAME_DURATION = 350;

    /** SQUARE sets a 1:1 frame. */
    public enum CropMode { SQUARE }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    // Clockwise turn of the picture in degrees; a multiple of 90 except while rotating.
    public float angle;
    // Horizontal shift of the picture's centre from the view's centre, in view pixels.
    public float offsetX;
    // The crop frame in view coordinates; null means setupLayout computes a centred one.
    public RectF frameRect;
    public int viewWidth, viewHeight;
    public boolean isAnimating;
    // Read by BitmapReadyRunnable: redraw once a crop result is delivered.
    public boolean isTransitionsEnabled = true;

    // Picture to view; built by updateMatrix.
    private final Matrix matrix = new Matrix();
    // The picture's on-screen bounds as of the last setupLayout; null when there is no picture.
    private RectF imageRect;
    private int ratioX = 1, ratioY = 1;
    private Uri sourceUri;
    private FloatAnimator frameAnimator;
    private boolean isMoving;
    private float lastX, lastY;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetFrame(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame(w, h);
    }

    /** Fits the turned picture inside the view, centred and shifted right by offsetX. */
    public void updateMatrix() {
        matrix.reset();
        if (!hasPicture() || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Drawable d = getDrawable();
        float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        double rad = Math.toRadians(angle);
        float cos = (float) Math.abs(Math.cos(rad)), sin = (float) Math.abs(Math.sin(rad));
        // Bounding box of the turned picture, which is what has to fit the view.
        float boxW = w * cos + h * sin, boxH = w * sin + h * cos;
        float scale = Math.min(viewWidth / boxW, viewHeight / boxH);
        matrix.postTranslate(-w / 2f, -h / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(viewWidth / 2f + offsetX, viewHeight / 2f);
    }

    /** Stores the size, places the picture and, when frameRect is null, makes a centred frame. */
    public void setupLayout(int viewW, int viewH) {
        viewWidth = viewW;
        viewHeight = viewH;
        updateMatrix();
        if (!hasPicture() || viewW <= 0 || viewH <= 0) {
            imageRect = null;
        } else {
            Drawable d = getDrawable();
            imageRect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(imageRect);
            if (frameRect == null) {
                frameRect = centredFrame();
            }
        }
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(1, 1, FRAME_DURATION);
    }

    /** Sets the frame's width:height ratio and animates to a centred frame of that ratio. */
    public void setCustomRatio(int ratioX, int ratioY, int durationMillis) {
        this.ratioX = Math.max(1, ratioX);
        this.ratioY = Math.max(1, ratioY);
        if (frameAnimator != null) {
            // Cancelling jumps the frame to the old target; start again from where it is now.
            RectF now = new RectF(frameRect);
            frameAnimator.cancel();
            frameRect = now;
        }
        if (isAnimating) {
            return; // a rotation is running; its end rebuilds the frame with this ratio
        }
        if (imageRect == null || frameRect == null) {
            frameRect = null; // not laid out yet: setupLayout makes the frame later
            return;
        }
        final RectF from = new RectF(frameRect);
        final RectF to = centredFrame();
        final FloatAnimator animator = new FloatAnimator(new DecelerateInterpolator());
        animator.setCallback(new AnimationCallback() {
            @Override
            public void onStart() {
                isAnimating = true;
            }

            @Override
            public void onUpdate(float f) {
                frameRect = new RectF(
                        from.left + (to.left - from.left) * f,
                        from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f,
                        from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            }

            @Override
            public void onEnd() {
                // Runs on end and on cancel (twice for a cancel); only the first call counts.
                if (frameAnimator == animator) {
                    frameAnimator = null;
                    frameRect = new RectF(to);
                    isAnimating = false;
                    invalidate();
                }
            }
        });
        frameAnimator = animator;
        animator.start(durationMillis);
    }

    /** Turns the picture by degrees; ignored while another animation runs. */
    public void rotateImage(RotateDegrees degrees) {
        if (isAnimating) {
            return;
        }
        float targetAngle = angle + degrees.getValue();
        if (imageRect == null) {
            // Without a picture there is nothing to animate: just store the angle.
            angle = targetAngle % 360f;
            resetFrame(viewWidth, viewHeight);
            return;
        }
        // CropAnimationCallback turns from the current angle to targetAngle. offsetX is left
        // where it is.
        FloatAnimator animator = new FloatAnimator(new DecelerateInterpolator());
        animator.setCallback(new CropAnimationCallback(
                this, angle, offsetX, 0, targetAngle, offsetX));
        animator.start(ROTATE_DURATION);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A drag starts only inside the frame; otherwise the rest of the gesture is not ours.
            isMoving = !isAnimating && imageRect != null && frameRect != null
                    && frameRect.contains(x, y);
            if (isMoving && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_MOVE && isMoving && !isAnimating
                && frameRect != null && imageRect != null) {
            frameRect.offset(x - lastX, y - lastY);
            keepInside(frameRect, imageRect);
            invalidate();
        }
        boolean handled = isMoving;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isMoving = false;
        }
        lastX = x;
        lastY = y;
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null || imageRect == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        canvas.restore();

        RectF f = frameRect;
        if (f != null) {
            // Dim the four bands around the frame, then outline it.
            canvas.drawRect(0, 0, viewWidth, f.top, dimPaint);
            canvas.drawRect(0, f.bottom, viewWidth, viewHeight, dimPaint);
            canvas.drawRect(0, f.top, f.left, f.bottom, dimPaint);
            canvas.drawRect(f.right, f.top, viewWidth, f.bottom, dimPaint);
            canvas.drawRect(f, framePaint);
        }
    }

    /** Decodes sourceUri, turns it by angle and cuts out the frame; the result goes to callback. */
    public void cropAsync(Uri sourceUri, BitmapLoadCallback callback) {
        this.sourceUri = sourceUri;
        // Read here, on the main thread. Mid-animation there is no stable frame: the task fails.
        RectF fractions = isAnimating ? null : frameFractions();
        new Thread(new BitmapLoadTask(this, sourceUri, fractions, angle, callback)).start();
    }

    /** The frame in pixels of the turned picture at the drawable's intrinsic size, or null. */
    public RectF getActualCropRect() {
        RectF f = frameFractions();
        if (f == null) {
            return null;
        }
        Drawable d = getDrawable();
        boolean quarter = Math.abs(angle) % 180f == 90f; // a quarter turn swaps width and height
        float w = quarter ? d.getIntrinsicHeight() : d.getIntrinsicWidth();
        float h = quarter ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
        return new RectF(f.left * w, f.top * h, f.right * w, f.bottom * h);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        // A rotation in progress is saved as the nearest quarter turn.
        ss.angle = Math.round(angle / 90f) * 90f % 360f;
        ss.ratioX = ratioX;
        ss.ratioY = ratioY;
        ss.sourceUri = sourceUri;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        angle = ss.angle;
        ratioX = ss.ratioX;
        ratioY = ss.ratioY;
        sourceUri = ss.sourceUri;
        // The view size may differ now, so the frame is rebuilt centred.
        resetFrame(viewWidth, viewHeight);
    }

    private boolean hasPicture() {
        Drawable d = getDrawable();
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0;
    }

    /** Drops the frame (and any frame animation) and lays out again with a centred one. */
    private void resetFrame(int w, int h) {
        if (frameAnimator != null) {
            frameAnimator.cancel();
        }
        frameRect = null;
        // matrix is still null when the super constructor calls setImageDrawable.
        if (matrix != null) {
            setupLayout(w, h);
        }
    }

    /** The largest frame of the current ratio that fits the picture, centred on it. */
    private RectF centredFrame() {
        float fw = Math.min(imageRect.width(), imageRect.height() * ratioX / ratioY);
        float fh = fw * ratioY / ratioX;
        float cx = imageRect.centerX(), cy = imageRect.centerY();
        return new RectF(cx - fw / 2f, cy - fh / 2f, cx + fw / 2f, cy + fh / 2f);
    }

    /** The frame as fractions (0..1) of the picture's on-screen bounds, or null. */
    private RectF frameFractions() {
        // imageRect is non-null only while there is a picture (see setupLayout).
        if (frameRect == null || imageRect == null || imageRect.isEmpty()) {
            return null;
        }
        float w = imageRect.width(), h = imageRect.height();
        RectF f = new RectF(
                (frameRect.left - imageRect.left) / w,
                (frameRect.top - imageRect.top) / h,
                (frameRect.right - imageRect.left) / w,
                (frameRect.bottom - imageRect.top) / h);
        return f.intersect(0, 0, 1, 1) ? f : null;
    }

    /** Moves r back inside bounds (to bounds' left/top edge if r is the larger). */
    private static void keepInside(RectF r, RectF bounds) {
        r.offsetTo(Math.max(bounds.left, Math.min(bounds.right - r.width(), r.left)),
                Math.max(bounds.top, Math.min(bounds.bottom - r.height(), r.top)));
    }

    /** Keeps angle, ratio and source uri across activity re-creation. */
    public static class SavedState extends View.BaseSavedState {

        public float angle;
        public int ratioX, ratioY;
        public Uri sourceUri;
        public static final Parcelable.Creator<SavedState> CREATOR = new CropStateCreator();

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            angle = in.readFloat();
            ratioX = in.readInt();
            ratioY = in.readInt();
            sourceUri = Uri.CREATOR.createFromParcel(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(angle);
            out.writeInt(ratioX);
            out.writeInt(ratioY);
            Uri.writeToParcel(out, sourceUri); // null-safe
        }
    }
}
