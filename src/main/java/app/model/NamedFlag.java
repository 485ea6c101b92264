package app.model;

/**
 * An image path paired with a boxed checked flag, which may be null.
 */
public class NamedFlag {
    public NamedFlag(String path, Boolean checked) {
        this.path = path;
        this.checked = checked;
    }

    public String path;
    public Boolean checked;
}
