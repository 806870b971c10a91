package app.core;

/**
 * Ordinal of the 1-based reward types of the older free-coins screen (1 follow, 2 aparat,
 * 3 telegram, 4 youtube, 5 daily).
 */
public final class MethodIndex {
    private MethodIndex() {
    }

    public static int pickMode(int type) {
        return Concat.ordinal(type);
    }

    public static int toIndex(int type) {
        return Concat.ordinal(type);
    }
}
