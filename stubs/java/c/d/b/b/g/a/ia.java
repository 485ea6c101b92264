// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** Mediation adapter creator. */
public final class ia {}
