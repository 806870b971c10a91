package app.core;

/**
 * String building helpers, and the ordinal of the 1-based reward types.
 */
public final class Concat {
    private Concat() {
    }

    public static String append(String prefix, int value) {
        return prefix + value;
    }

    public static String appendInt(String prefix, int value) {
        return prefix + value;
    }

    public static String indexed(String prefix, int index) {
        return prefix + index;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String wrap(String first, String second, String third) {
        return first + second + third;
    }

    // Reward and social types are numbered from 1; their ordinal is the 0-based index.
    public static int ordinal(int type) {
        if (type == 0) {
            throw null;
        }
        return type - 1;
    }
}
