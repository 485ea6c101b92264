// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** Carries the native ad callback to the loader; never called, as no ad loads. */
public final class o4 {
    public o4(c.d.b.b.a.t.j.a_2 callback) {}
}
