/*
 * Static helper that returns a drawable's optical insets by calling straight through to
 * Drawable.getOpticalInsets.
 */
package app.core;

import android.graphics.Insets;
import android.graphics.drawable.Drawable;

public abstract class DrawableInsetsUtil {
    public static Insets getOpticalInsets(Drawable drawable) {
        return drawable.getOpticalInsets();
    }
}
