/*
 * Row model for DividerAdapter: display text plus a selected flag, initially false.
 */
package app.model;

public class SelectableLabel {
    public String text;
    public boolean selected = false;

    public SelectableLabel(String text) {
        this.text = text;
    }
}
