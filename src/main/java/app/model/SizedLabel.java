package app.model;

/**
 * A width and height paired with a title.
 */
public class SizedLabel {
    public int width;
    public int height;
    public String title;

    public SizedLabel(int width, int height, String title) {
        this.width = width;
        this.height = height;
        this.title = title;
    }
}
