// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a;

/** Ad listener: loaded, failed, closed. */
public abstract class c_2 {
    public void z() {}

    public void u(j error) {}

    public void m() {}
}
