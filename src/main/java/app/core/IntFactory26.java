package app.core;

/**
 * Marker object whose meaning is given by its kind (AppUtils2.bufferPool, NetUtils.largeCache,
 * AppUtils3.stringPool).
 */
public final class IntFactory26 {
    public final int kind;

    public IntFactory26(int kind) {
        this.kind = kind;
    }
}
