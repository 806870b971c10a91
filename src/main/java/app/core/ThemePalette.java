/*
 * Reads the night-mode bit and three theme colours once, using fixed fallbacks when the theme does
 * not define them, then derives the remaining colours from those. Every field is final, so a
 * palette keeps the configuration it was built under, and a theme or night-mode change needs a new
 * instance.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.top.Ps2Games.R;

/**
 * The colours the custom-drawn views use, resolved once from the current theme (primary,
 * secondary and surface) and the night mode; the others are derived from these.
 */
public final class ThemePalette {
    public final boolean dark;
    public final boolean darkMode;
    public final int primaryColor;
    public final int secondaryColor;
    public final int surface;
    public final int cardColor;
    public final int textColor;
    public final int titleColor;
    public final int outlineColor;
    public final int placeholderColor;
    public final int accent;
    public final int accentStart;
    public final int accentEnd;
    public final int gradientStartColor;
    public final int gradientEndColor;

    public ThemePalette(Context context) {
        // Masks uiMode down to its night bits, so both NIGHT_NO and NIGHT_UNDEFINED count as
        // light.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        dark = night == Configuration.UI_MODE_NIGHT_YES;
        darkMode = dark;
        primaryColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary, 0xFF1E88E5);
        secondaryColor = ThemeUtils.resolveColor(context, R.attr.colorSecondary, 0xFF26A69A);
        surface = ThemeUtils.resolveColor(context, R.attr.colorSurface, dark ? 0xFF101418 : 0xFFF5F7FA);
        // The weight passed to ColorUtils.blend is doubled in dark mode, 0.08 against 0.04.
        cardColor = ColorUtils.blend(surface, dark ? 0.08F : 0.04F, primaryColor);
        textColor = dark ? 0xFFD7DCE2 : 0xFF3A4149;
        titleColor = dark ? Color.WHITE : 0xFF111418;
        // The outline takes primary with alpha 90 when dark and 70 when light.
        outlineColor = ColorUtils.withAlpha(primaryColor, dark ? 90 : 70);
        placeholderColor = ColorUtils.blend(surface, 0.18F, primaryColor);
        accent = primaryColor;
        accentStart = primaryColor;
        accentEnd = secondaryColor;
        gradientStartColor = ColorUtils.blend(surface, 0.22F, primaryColor);
        gradientEndColor = ColorUtils.blend(surface, 0.22F, secondaryColor);
    }
}
