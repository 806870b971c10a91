/*
 * Immutable width and height pair that serves as a SearchCallback.
 */
package app.core;

public final class DimensionPair implements SearchCallback {
    public final int width;
    public final int height;

    public DimensionPair(int i, int i2) {
        this.width = i;
        this.height = i2;
    }
}
