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

    public ImageHeightAnimListener(FBGridActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams vp = activity.totalContainer.getLayoutParams();
        // size - size is always 0, so the height stays at size whatever the animated value is.
        vp.height = (int) (((float) size) + ((((float) (size - size)) * ((Float) animation.getAnimatedValue()).floatValue()) / 100.0f));
        activity.totalContainer.requestLayout();
    }
}
