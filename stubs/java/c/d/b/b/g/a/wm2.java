// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.os.RemoteException;

import c.d.b.b.a.NoAd;

/** Native ad loader: every request is answered "no ad". */
public final class wm2 {
    private final pl2 listener;

    wm2(pl2 listener) {
        this.listener = listener;
    }

    public void b2(sl2 request) throws RemoteException {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    NoAd.fail(listener.a);
                }
            }
        });
    }
}
