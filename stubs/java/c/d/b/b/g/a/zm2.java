// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.os.RemoteException;

/** Native ad loader builder. */
public final class zm2 {
    private pl2 listener;

    /** Sets the native ad callback; no ad ever reaches it. */
    public void p1(o4 callback) throws RemoteException {}

    public void o1(pl2 adListener) throws RemoteException {
        listener = adListener;
    }

    public wm2 a2() throws RemoteException {
        return new wm2(listener);
    }
}
