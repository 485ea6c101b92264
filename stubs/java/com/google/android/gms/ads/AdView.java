// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.b.a.NoAd;
import c.d.b.b.a.c_2;
import c.d.b.b.a.e_2;

/** Banner ad view; shows nothing, and every load is answered "no ad". */
public class AdView extends FrameLayout {
    private c_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load request: the failure goes, on the main thread, to the listener set by then. */
    public void g(e_2 request) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                NoAd.fail(listener);
            }
        });
    }

    public void setAdListener(c_2 adListener) {
        listener = adListener;
    }

    /**
     * Unlike the SDK, destroy here releases nothing and only drops the listener.
     */
    public void destroy() {
        listener = null;
    }

    public void pause() {}

    public void resume() {}
}
