/*
 * Chains a second scale animation after the first one. When the watched animation ends, the given
 * view scales from scaleX and scaleY back to its normal size.
 */
package app.callback;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.miroza.insta9square.activity.CropResultActivity;

public class ScaleAnimationEndListener implements Animation.AnimationListener {
    public final CropResultActivity activity;
    public final float scaleX;
    public final float scaleY;
    public final View view;

    public ScaleAnimationEndListener(CropResultActivity activity, float scaleX, float scaleY, View view) {
        this.activity = activity;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Pivots of 0.5f relative to the view itself scale about its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, 1f, scaleY, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the view at full size once the animation stops, instead of letting it
        // return to its pre-animation state.
        scaleAnimation.setFillAfter(true);
        // Example: with scaleX 0.8 the view waits 120 ms, then grows from 0.8 to 1 in width over
        // 300 ms.
        scaleAnimation.setStartOffset(120L);
        scaleAnimation.setDuration(300);
        view.startAnimation(scaleAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
