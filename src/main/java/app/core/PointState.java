/*
 * Mutable holder of a float scale and integer x and y values.
 */
package app.core;

public final class PointState {
    public float scale;
    public int x;
    public int y;

    public PointState() {
    }

    /**
     * Stores resId in x, imageAspectRatio in scale and drawableState in y.
     */
    public PointState(int resId, float imageAspectRatio, int drawableState) {
        this.scale = imageAspectRatio;
        this.x = resId;
        this.y = drawableState;
    }
}
