// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a;

/** A load error. */
public final class j {
    public final int a;

    public j(int code) {
        a = code;
    }
}
