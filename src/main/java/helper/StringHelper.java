package helper;

/**
 * Starts a builder with the given text, for links that get a package name appended.
 */
public final class StringHelper {

    /**
     * Each call returns a new builder, so appending to one never changes another; a null start
     * throws NullPointerException.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
