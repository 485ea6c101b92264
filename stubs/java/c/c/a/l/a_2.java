// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.l;

import android.content.DialogInterface;

/** Called with the chosen colour when the dialog is confirmed. */
public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
