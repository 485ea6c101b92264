/*
 * Drives one rotation animation of a CropImageView. onStart marks the view as animating, each
 * onUpdate interpolates the angle and horizontal offset, then recomputes the matrix and redraws.
 * onEnd snaps to the target values, rebuilds the layout and clears the animating flag.
 */
package app.crop;

import app.crop.animation.AnimationCallback;

import com.miroza.insta9square.cropimgview.CropImageView;

public class CropAnimationCallback implements AnimationCallback {

    public final CropImageView cropView;
    public final float startAngle;
    public final float startOffsetX;
    /**
     * Applied in proportion to the fraction; onEnd assigns targetOffsetX directly rather than
     * adding this delta.
     */
    public final float offsetDeltaX;
    public final float targetAngle;
    public final float targetOffsetX;

    public CropAnimationCallback(
            CropImageView cropView,
            float startAngle,
            float startOffsetX,
            float offsetDeltaX,
            float targetAngle,
            float targetOffsetX) {

        this.cropView = cropView;
        this.startAngle = startAngle;
        this.startOffsetX = startOffsetX;
        this.offsetDeltaX = offsetDeltaX;
        this.targetAngle = targetAngle;
        this.targetOffsetX = targetOffsetX;
    }

    @Override
    public void onStart() {
        cropView.isAnimating = true;
    }

    @Override
    public void onUpdate(float fraction) {
        // The turn starts from startAngle, so a second turn goes on from where the
        // first ended. For example, from 90 towards 180 at fraction 0.5 the angle is 135.
        cropView.angle = startAngle + (targetAngle - startAngle) * fraction;
        // At fraction 1 this gives startOffsetX + offsetDeltaX, e.g. 10 and 30 end at 40.
        cropView.offsetX = startOffsetX + fraction * offsetDeltaX;
        cropView.updateMatrix();
        cropView.invalidate();
    }

    @Override
    public void onEnd() {
        // Reduced modulo 360, so a turn from 270 to 360 ends at 0 even though the last update drew
        // 360.
        cropView.angle = targetAngle % 360.0f;
        cropView.offsetX = targetOffsetX;
        // frameRect is set to null before setupLayout runs with the stored view width and height.
        cropView.frameRect = null;
        cropView.setupLayout(
                cropView.viewWidth,
                cropView.viewHeight);
        // Cleared only after the layout is rebuilt, so the flag stays set for the whole final
        // step.
        cropView.isAnimating = false;
    }
}
