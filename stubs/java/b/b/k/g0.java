// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package b.b.k;

import java.util.Locale;

public final class g0 {
    private g0() {}

    /** Renderer for a wheel type. */
    public static c.c.a.m.c_2 q0(c.c.a.e_2.a_2 wheelType) {
        return new c.c.a.m.c_2(wheelType);
    }

    /** Hex text of a colour: "#RRGGBB", or "#AARRGGBB" when alpha is shown. */
    public static String c0(int color, boolean showAlpha) {
        return showAlpha ? String.format(Locale.ROOT, "#%08X", color)
                : String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }
}
