// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.e;

/** Wraps an object (here an activity) for a remote call. */
public final class c_2 {
    public final Object a;

    public c_2(Object object) {
        a = object;
    }
}
