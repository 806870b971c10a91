package app.core;

/** String building helpers used in error messages. */
public final class StringJoin {
    private StringJoin() {
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
