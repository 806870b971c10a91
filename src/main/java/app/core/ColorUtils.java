package app.core;

/**
 * Colour arithmetic used by the app's drawn views, on androidx's ColorUtils.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** Moves color toward target by fraction (0 keeps color, 1 gives target). */
    public static int blend(int color, float fraction, int target) {
        return androidx.core.graphics.ColorUtils.blendARGB(color, target, fraction);
    }

    /** The same color with its alpha set to alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.max(0, Math.min(255, alpha)));
    }

    /** foreground drawn over background. */
    public static int composite(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }

    /** Relative luminance, 0 for black to 1 for white. */
    public static double luminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color);
    }
}
