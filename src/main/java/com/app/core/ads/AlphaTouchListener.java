package com.app.core.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed and gives it back its alpha on release; the click still goes
 * through.
 */
public class AlphaTouchListener implements View.OnTouchListener {
    public final float alpha;

    public AlphaTouchListener(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(alpha / 2);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(alpha);
        }
        return false;
    }
}
