// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** Media content of a native ad. */
public final class vo2 {
    public vo2(Object videoController) {}
}
