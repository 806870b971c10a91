/*
 * Wraps a DisplayCutout as a value object: equality compares the wrapped cutouts with
 * Objects.equals, the hash is the cutout's own, and the string form embeds it.
 */
package app.core;

import android.view.DisplayCutout;

import java.util.Objects;

public final class CutoutWrapper {

    public final DisplayCutout cutout;

    public CutoutWrapper(DisplayCutout displayCutout) {
        this.cutout = displayCutout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another wrapper of this exact class can be equal, and two wrappers of null cutouts
        // count as equal.
        if (obj != null && CutoutWrapper.class == obj.getClass()) {
            return Objects.equals(this.cutout, ((CutoutWrapper) obj).cutout);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }
}
