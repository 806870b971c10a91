/*
 * Wraps a RadiusProvider and shifts the radius it computes by a fixed offset, never going below
 * zero; nested wrappers collapse into one.
 */
package app.core;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedRadius implements RadiusProvider {
    public final RadiusProvider inner;
    public final float offset;

    public AdjustedRadius(float offset, RadiusProvider inner) {
        // Nested adjustments are flattened into one, summing their offsets.
        while(inner instanceof AdjustedRadius) {
            // AdjustedRadius(2, AdjustedRadius(3, p)) becomes a single wrapper of p with offset 5.
            offset += (((AdjustedRadius)inner).offset);
            inner = ((AdjustedRadius) inner).inner;
        }
        this.inner = inner; this.offset = offset;
    }

    @Override
    public final float evaluate(RectF rectArea) {
        // An inner radius of 4 with offset -6 gives max(0, -2) = 0.
        return Math.max(0.0f, this.inner.evaluate(rectArea) + this.offset);
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the flattened inner provider and the summed offset, so two chains with the same
        // total offset over equal providers are equal.
        return this == o || ((o instanceof AdjustedRadius) && this.inner.equals(((AdjustedRadius) o).inner) && this.offset == ((AdjustedRadius) o).offset);
    }

    @Override
    public final int hashCode() {
        Float f = this.offset;
        return Arrays.hashCode(new Object[]{this.inner, f});
    }
}
