package app.outlined;

import android.graphics.Bitmap;

/**
 * Small arithmetic and text helpers used to place the number on a badge and to name files.
 */
public final class OutlinedHelpers {

    /**
     * Moves x right by the given fraction of the bitmap's width; with 2 it lands on the middle.
     */
    public static int addWidthFraction(Bitmap bitmap, int divisor, int x) {
        return x + bitmap.getWidth() / divisor;
    }

    /**
     * Moves y up by the given fraction of the bitmap's height.
     */
    public static int subtractHeightFraction(Bitmap bitmap, int divisor, int y) {
        return y - bitmap.getHeight() / divisor;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
