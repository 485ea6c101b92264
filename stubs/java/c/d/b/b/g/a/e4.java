// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** Unified native ad; a is its remote side, c_3 its icon. None is ever made. */
public abstract class e4 extends c.d.b.b.a.t.j {
    public a3 a;
    public x2 c_3;
}
