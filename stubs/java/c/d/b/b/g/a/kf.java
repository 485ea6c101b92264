// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.os.RemoteException;

import c.d.b.b.a.NoAd;
import c.d.b.b.a.a0.b_2;
import c.d.b.b.e.c_2;

/** Remote side of the rewarded video ad: every load is answered "no ad". */
public final class kf {
    private tf holder;

    /** Attaches the listener holder. */
    public void O(tf listenerHolder) throws RemoteException {
        holder = listenerHolder;
    }

    /** Load request: the listener attached by then gets W(error code). */
    public void B3(vf request) throws RemoteException {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                b_2 listener = holder == null ? null : holder.b;
                if (listener != null) {
                    listener.W(NoAd.NO_FILL);
                }
            }
        });
    }

    /** Activity destroyed. */
    public void s4(c_2 activity) throws RemoteException {}

    /** Activity paused. */
    public void m2(c_2 activity) throws RemoteException {}

    /** Activity resumed. */
    public void g1(c_2 activity) throws RemoteException {}
}
