/*
 * Immutable holder of crop edges, spacing, padding and scale, all set once by the constructor.
 */
package app.core;

public final class CropBounds {
    public final int spacing;
    public final float scale;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int padding;

    /**
     * Edge arguments run left, right, bottom, top, unlike the field order, so callers must follow
     * this sequence.
     */
    public CropBounds(int left, int right, int bottom, int top, int spacing, int padding, float scale) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
        this.spacing = spacing;
        this.padding = padding;
        this.scale = scale;
    }
}
