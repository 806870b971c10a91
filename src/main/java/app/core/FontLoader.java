package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.top.Ps2Games.R;
import android.view.ContextThemeWrapper;

import androidx.core.content.res.ResourcesCompat;

/**
 * The app's text typeface (Vazirmatn), loaded once and shared. When the font can't be loaded the
 * system default is used. Also the colour palettes of the theme dialog: entry i (0..287, four
 * rings of 72 hues on the colour wheel) is the style "Ps2Palette.i", entry 288 the default
 * palette "Ps2Palette.Default"; a palette missing from the resources falls back to the base theme.
 */
public final class FontLoader {
    public static Typeface cached;

    public static final int[] paletteStyles = buildPaletteStyles();
    public static final int[] themeStyles = paletteStyles;

    public static int[] buildPaletteStyles() {
        int[] styles = new int[289];
        for (int i = 0; i < styles.length; i++) {
            String name = i == 288 ? "Ps2Palette_Default" : "Ps2Palette_" + i;
            int id;
            try {
                id = R.style.class.getField(name).getInt(null);
            } catch (Exception e) {
                id = R.style.Theme_Ps2_Main;
            }
            styles[i] = id;
        }
        return styles;
    }

    /** Primary, secondary, tertiary and surface colours of a palette (the default one outside 0..287). */
    public static int[] themeColors(Context context, int palette) {
        ContextThemeWrapper themed = new ContextThemeWrapper(context, R.style.Theme_Ps2_Main);
        Resources.Theme theme = themed.getTheme();
        theme.applyStyle(paletteStyles[palette >= 0 && palette < 288 ? palette : 288], true);
        return new int[]{
                ThemeUtils.resolveColor(themed, R.attr.colorPrimary, -14776091),
                ThemeUtils.resolveColor(themed, R.attr.colorSecondary, -14244198),
                ThemeUtils.resolveColor(themed, R.attr.colorTertiary, -8497214),
                ThemeUtils.resolveColor(themed, R.attr.colorSurface, -15723496)};
    }

    private FontLoader() {
    }

    public static Typeface load(Context context) {
        Typeface typeface = cached;
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(context, R.font.vazirmatn_medium);
            } catch (Exception ignored) {
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            cached = typeface;
        }
        return typeface;
    }

    public static Typeface loadTypeface(Context context) {
        return load(context);
    }

    public static Typeface getTypeface(Context context) {
        return load(context);
    }

    public static Typeface defaultTypeface(Context context) {
        return load(context);
    }
}
