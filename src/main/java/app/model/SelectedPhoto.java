package app.model;

/**
 * A picked photo: the index of its folder, its position in that folder and its path.
 */
public class SelectedPhoto {
    public int folderIndex;
    public int position;
    public String path;

    public SelectedPhoto(int folderIndex, int position, String path) {
        this.folderIndex = folderIndex;
        this.position = position;
        this.path = path;
    }
}
