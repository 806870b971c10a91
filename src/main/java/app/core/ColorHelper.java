/*
 * Static helpers that resolve a color or a color state list resource through the theme-aware
 * Resources overloads, passing the theme through unchanged.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;

public abstract class ColorHelper {
    public static int getColor(Resources resources, int id, Resources.Theme theme) {
        return resources.getColor(id, theme);
    }

    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
