// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** Built request data. */
public final class oo2 {
    public oo2(mo2 data) {}
}
