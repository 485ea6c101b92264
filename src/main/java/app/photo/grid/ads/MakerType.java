package app.photo.grid.ads;

/**
 * The four maker cards of the home screen.
 */
public enum MakerType {
    FB_GRID, INSTA_GRID, PANAROMA_CUT, SQUARE_SIZE
}
