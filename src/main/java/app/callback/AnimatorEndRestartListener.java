/*
 * Once an animation this listener watches ends, starts the spinAnimator again on the activity
 * reached through the stored load task's outer reference.
 */
package app.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.miroza.insta9square.activity.FBGridActivity;

public class AnimatorEndRestartListener extends AnimatorListenerAdapter {
    public final FBGridActivity.ImageLoadTask loadTask;

    public AnimatorEndRestartListener(FBGridActivity.ImageLoadTask imageLoadTask) {
        this.loadTask = imageLoadTask;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        loadTask.outer.spinAnimator.start();
    }
}
