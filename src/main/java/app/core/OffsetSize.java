/*
 * Wraps a SizeProvider, adds a fixed offset to its size and clamps the result at zero. The
 * constructor flattens chains, so inner is never another OffsetSize.
 */
package app.core;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetSize implements SizeProvider {
    public final SizeProvider inner;
    public final float offset;

    public OffsetSize(float offset, SizeProvider innerSize) {
        SizeProvider chained = innerSize;
        // Flatten nested offsets into a single one
        while (chained instanceof OffsetSize) {
            // For example, OffsetSize(2, OffsetSize(3, base)) stores an offset of 5 with base as
            // inner.
            offset += ((OffsetSize) chained).offset;
            chained = ((OffsetSize) chained).inner;
        }
        this.inner = chained;
        this.offset = offset;
    }

    @Override
    public final float getSize(RectF rectF) {
        // For example, an inner size of 4 with offset -6 gives 0 rather than -2.
        return Math.max(0.0f, this.inner.getSize(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OffsetSize)) {
            return false;
        }
        OffsetSize offsetSize = (OffsetSize) other;
        // Because chains are flattened first, two nestings that sum to the same offset over equal
        // inners compare equal.
        return inner.equals(offsetSize.inner) && offset == offsetSize.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{inner, Float.valueOf(offset)});
    }
}
