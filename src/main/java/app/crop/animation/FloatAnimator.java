/*
 * Adapts a ValueAnimator running from 0 to 1 to the AnimationController interface. start and
 * cancel drive the animator, and its start, update, end and cancel events are forwarded to
 * whatever callback is current.
 */
package app.crop.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FloatAnimator implements AnimationController,  Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;

    /**
     * Default no-op callback, so events before setCallback do nothing instead of throwing on null.
     */
    public AnimationCallback callback = new NoOpAnimationCallback(this);

    public FloatAnimator(Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start(long duration) {
        // Zero is accepted as is; only a negative duration falls back to 150 ms.
        if (duration >= 0) {
            animator.setDuration(duration);
        } else {
            // Use default duration
            animator.setDuration(150);
        }
        animator.start();
    }

    /**
     * ValueAnimator reports end after cancel, so a cancelled run calls onEnd twice; callbacks must
     * tolerate that.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        callback.onEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onStart();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedFraction returns the interpolated fraction, so the interpolator from the
        // constructor shapes the values onUpdate receives.
        float fraction = animation.getAnimatedFraction();
        callback.onUpdate(fraction);
    }
}
