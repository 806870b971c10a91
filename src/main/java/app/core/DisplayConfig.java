/*
 * Immutable value object: the constructor copies its ten arguments into public final fields, and
 * no other logic reads or changes them. The fields are an index, an enabled switch, four edge
 * values, a gravity, start and end margins and a SparseArray.
 */
package app.core;

import android.util.SparseArray;

public final class DisplayConfig {
    public final int index;
    public final boolean enabled;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int gravity;
    public final int marginStart;
    public final int marginEnd;
    /**
     * Only the reference is stored, so later changes to the passed array show through this field.
     */
    public final SparseArray sparseArray;

    public DisplayConfig(int index, boolean enabled, int left, int top, int right, int bottom, int gravity, int marginStart, int marginEnd, SparseArray sparseArray) {
        this.index = index;
        this.enabled = enabled;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.gravity = gravity;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        this.sparseArray = sparseArray;
    }
}
