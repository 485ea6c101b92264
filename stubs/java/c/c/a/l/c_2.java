// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.l;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import c.c.a.e_2;

/** Colour picker dialog builder; the caller configures and shows it through these fields. */
public class c_2 {
    public AlertDialog.Builder a;
    public LinearLayout b;
    public e_2 c_3;
    public c.c.a.n.c_2 d;
    public c.c.a.n.b_2 e;
    public EditText f;
    public LinearLayout g;
    public boolean h = false;
    public boolean i = false;
    public boolean j = true;
    public boolean k = false;
    public boolean l = false;
    public int m = 1;
    public Integer[] p = new Integer[5];

    public c_2(Context context) {
        a = new AlertDialog.Builder(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        b.setPadding(pad, pad, pad, 0);
        c_3 = new e_2(context);
        b.addView(c_3, new LinearLayout.LayoutParams(-1, -2));
        a.setView(b);
    }

    /** Index of the start colour: the last of the leading non-null entries (0 when none). */
    public int c(Integer[] colors) {
        int index = 0;
        while (index < colors.length && colors[index] != null) {
            index++;
        }
        return Math.max(0, index - 1);
    }

    /** The start colour, white when there is none. */
    public int b(Integer[] colors) {
        Integer color = colors.length == 0 ? null : colors[c(colors)];
        return color == null ? 0xFFFFFFFF : color;
    }

    /** A dimension resource in pixels. */
    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
