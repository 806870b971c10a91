package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.top.Ps2Games.R;

import androidx.core.content.res.ResourcesCompat;

/**
 * The app's text typeface (Vazirmatn), loaded once and shared. When the font can't be loaded the
 * system default is used.
 */
public final class FontLoader {
    public static Typeface cached;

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
