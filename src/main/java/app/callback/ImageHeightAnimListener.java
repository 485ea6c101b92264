/*
 * Animates the height of FBGridActivity's totalContainer from the height it has when the listener
 * is built toward a target, writing an interpolated height and requesting a new layout on each
 * animator frame.
 */
package app.callback;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.miroza.insta9square.activity.FBGridActivity;

public class ImageHeightAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final FBGridActivity activity;
    public final int targetHeight;
    public final int startHeight;

    public ImageHeightAnimListener(FBGridActivity activity, int targetHeight) {
        this.activity = activity;
        this.targetHeight = targetHeight;
        // Captured once here, so the listener should be built right before the animation starts;
        // later height changes are not seen.
        this.startHeight = activity.totalContainer.getLayoutParams().height;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast to Float requires a float-valued animator. Example: start 200, target 600,
        // animated value 25 gives 200 + 400 × 25 / 100 = 300.
        ViewGroup.LayoutParams layoutParams = activity.totalContainer.getLayoutParams();
        // The height moves from its value at the start to targetHeight as the animated value goes from 0 to 100.
        layoutParams.height = (int) (startHeight + (targetHeight - startHeight) * (Float) animation.getAnimatedValue() / 100.0f);
        activity.totalContainer.requestLayout();
    }
}
