/*
 * Swaps the watermark view's picture while it rotates about the Y axis, using the view tag to
 * track which of two images is shown and whether it is mirrored. At 90 degrees, where the view is
 * edge-on, a front face is replaced by the reverse drawable of the other image. At 180 degrees, a
 * reverse face is replaced by its front drawable.
 */
package app.callback;

import android.animation.ValueAnimator;

import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.FBGridActivity;

public class RotationTagListener implements ValueAnimator.AnimatorUpdateListener {
    public final FBGridActivity.ImageLoadTask loadTask;

    public RotationTagListener(FBGridActivity.ImageLoadTask imageLoadTask) {
        this.loadTask = imageLoadTask;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Only frames that land exactly on 90.0f trigger this swap, and the view must carry a
        // non-null tag or equals cannot be called.
        if (loadTask.outer.watermarkView.getRotationY() == 90.0f) {
            if (loadTask.outer.watermarkView.getTag().equals("ninesquare")) {
                loadTask.outer.watermarkView.setImageResource(R.drawable.tap_to_remove_reverse);
                loadTask.outer.watermarkView.setTag("tap_rev");
            } else if (loadTask.outer.watermarkView.getTag().equals("tap")) {
                loadTask.outer.watermarkView.setImageResource(R.drawable.nine_square_watermark_reverse);
                loadTask.outer.watermarkView.setTag("ninesquare_rev");
            }
        }
        // Example: tag "ninesquare" becomes "tap_rev" at 90 degrees and then "tap" at 180, so the
        // view ends up showing tap_to_remove.
        if (loadTask.outer.watermarkView.getRotationY() != 180.0f) {
            return;
        }
        if (loadTask.outer.watermarkView.getTag().equals("tap_rev")) {
            loadTask.outer.watermarkView.setImageResource(R.drawable.tap_to_remove);
            loadTask.outer.watermarkView.setTag("tap");
        } else if (loadTask.outer.watermarkView.getTag().equals("ninesquare_rev")) {
            loadTask.outer.watermarkView.setImageResource(R.drawable.nine_square_watermark);
            loadTask.outer.watermarkView.setTag("ninesquare");
        }
    }
}
