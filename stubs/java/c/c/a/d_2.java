// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a;

import android.view.View;

/** Click listener of a preview swatch: its Integer tag is the slot index into the picker's k_2. */
public class d_2 implements View.OnClickListener {
    private final e_2 picker;

    public d_2(e_2 picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof Integer) || picker.k_2 == null) return;
        int index = (Integer) tag;
        if (index < 0 || index >= picker.k_2.length) return;
        picker.l = index;
        Integer color = picker.k_2[index];
        picker.c(color == null ? picker.getSelectedColor() : color, true);
    }
}
