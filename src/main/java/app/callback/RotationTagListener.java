package app.callback;

import android.animation.ValueAnimator;

import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.FBGridActivity;

/**
 * Swaps the watermark image halfway through the flip, when it is edge-on, and restores it once the
 * flip completes.
 */
public class RotationTagListener implements ValueAnimator.AnimatorUpdateListener {
    public final FBGridActivity.ImageLoadTask activity;

    public RotationTagListener(FBGridActivity.ImageLoadTask imageLoadTask) {
        this.activity = imageLoadTask;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // At 90 degrees the view is edge-on, so switching to the mirrored drawable is not visible.
        if (activity.outer.watermarkView.getRotationY() == 90.0f) {
            if (activity.outer.watermarkView.getTag().equals("ninesquare")) {
                activity.outer.watermarkView.setImageResource(R.drawable.tap_to_remove_reverse);
                activity.outer.watermarkView.setTag("tap_rev");
            } else if (activity.outer.watermarkView.getTag().equals("tap")) {
                activity.outer.watermarkView.setImageResource(R.drawable.nine_square_watermark_reverse);
                activity.outer.watermarkView.setTag("ninesquare_rev");
            }
        }
        // The exact float match means only frames landing on exactly 180 switch back.
        if (activity.outer.watermarkView.getRotationY() != 180.0f) {
            return;
        }
        // Tags "tap" and "ninesquare" alternate, each passing through its _rev form during the
        // flip.
        if (activity.outer.watermarkView.getTag().equals("tap_rev")) {
            activity.outer.watermarkView.setImageResource(R.drawable.tap_to_remove);
            activity.outer.watermarkView.setTag("tap");
        } else if (activity.outer.watermarkView.getTag().equals("ninesquare_rev")) {
            activity.outer.watermarkView.setImageResource(R.drawable.nine_square_watermark);
            activity.outer.watermarkView.setTag("ninesquare");
        }
    }
}
