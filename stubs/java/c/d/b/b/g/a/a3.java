// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.os.RemoteException;

/** Remote side of a native ad. */
public interface a3 {
    void destroy() throws RemoteException;

    /** Headline. */
    String b() throws RemoteException;

    /** Video controller, or null. */
    Object t1() throws RemoteException;
}
