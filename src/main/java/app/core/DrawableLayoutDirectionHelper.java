/*
 * Static pass-throughs that set and read a drawable's layout direction.
 */
package app.core;

import android.graphics.drawable.Drawable;

public abstract class DrawableLayoutDirectionHelper {
    /**
     * Returns the drawable's own answer on whether the direction change altered its appearance.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
