package app.model;

/**
 * A label paired with a boxed checked flag, which may be null.
 */
public class NamedFlag {
    public NamedFlag(String label, Boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public String label;
    public Boolean checked;
}
