package app.callback;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.miroza.insta9square.activity.FBGridActivity;

/**
 * Sets the container height on each animation frame.
 */
public class ImageHeightAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final FBGridActivity activity;
    public final int size;
    public final int startHeight;

    public ImageHeightAnimListener(FBGridActivity activity, int size) {
        this.activity = activity;
        this.size = size;
        this.startHeight = activity.totalContainer.getLayoutParams().height;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams vp = activity.totalContainer.getLayoutParams();
        // The height moves from its value at the start to size as the animated value goes from 0 to 100.
        vp.height = (int) (((float) startHeight) + ((((float) (size - startHeight)) * ((Float) animation.getAnimatedValue()).floatValue()) / 100.0f));
        activity.totalContainer.requestLayout();
    }
}
