/*
 * Keeps SquareSizeMakerActivity's blurRadius and blurProgress in step with the seek bar, holding
 * both at a floor of 1.
 */
package app.callback;

import android.widget.SeekBar;

import com.miroza.insta9square.activity.SquareSizeMakerActivity;

public class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SquareSizeMakerActivity activity;

    public SizeSeekBarListener(SquareSizeMakerActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moving the bar to 0 sets it back to 1, so the radius is never 0; dropping to 0 stores
        // radius 1.0 and progress 1.
        if (progress == 0) {
            progress = 1;
            seekBar.setProgress(progress);
            activity.blurRadius = Float.parseFloat("1f");
        } else {
            seekBar.setProgress(progress);
            // The progress is turned into text and parsed back, so for example progress 7 becomes
            // "7f" and then a radius of 7.0.
            activity.blurRadius = Float.parseFloat(progress + "f");
        }
        activity.blurProgress = progress;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
