// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a;

/** Dimension resources of the picker. */
public final class h_2 {
    public static final int default_slider_height = com.miroza.insta9square.R.dimen.default_slider_height;

    private h_2() {}
}
