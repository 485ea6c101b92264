// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a.a0;

import c.d.b.b.g.a.qf;

/** Rewarded video listener; W is the load failure with its error code, g0 the reward. */
public interface b_2 {
    void a0();

    void f0();

    void W(int errorCode);

    void c0();

    void x();

    void z();

    void d0();

    void g0(qf reward);
}
