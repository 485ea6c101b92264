// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.m;

import c.c.a.e_2;

/** Renderer of the picker: only holds the wheel type. */
public class c_2 {
    public final e_2.a_2 a;

    public c_2(e_2.a_2 wheelType) {
        a = wheelType;
    }
}
