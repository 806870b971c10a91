/*
 * Immutable holder of layout values, all set in one constructor call.
 */
package app.core;

public final class LayoutMetrics {
    public final boolean enabled;
    public final int flags;
    public final int gravity;
    public final int height;
    public final int lineSpacing;
    public final int maxLines;
    public final int minHeight;
    public final int minWidth;
    public final int paddingBottom;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;
    public final float scale;
    public final boolean visible;
    public final int width;
    public final boolean rtl;

    /**
     * Argument order differs from field order at the end: i10 goes to lineSpacing, i11 to minWidth
     * and i12 to minHeight. Callers must therefore pass line spacing before the two minimum sizes.
     */
    public LayoutMetrics(int i, int i2, int i3, int i4, int i5, int i6, float f, boolean z, boolean z2, int i7, int i8, int i9, boolean z3, int i10, int i11, int i12) {
        this.width = i;
        this.height = i2;
        this.paddingLeft = i3;
        this.paddingTop = i4;
        this.paddingRight = i5;
        this.paddingBottom = i6;
        this.scale = f;
        this.enabled = z;
        this.visible = z2;
        this.gravity = i7;
        this.maxLines = i8;
        this.flags = i9;
        this.rtl = z3;
        this.minWidth = i11;
        this.minHeight = i12;
        this.lineSpacing = i10;
    }
}
