/*
 * Plain holder for a folder name and its list of NamedFlag path entries.
 */
package app.model;

import java.util.ArrayList;

public class ImageFolder {
    public String name;
    public ArrayList<NamedFlag> items;

    public ImageFolder() {
    }
}
