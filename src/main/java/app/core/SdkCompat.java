/*
 * When first loaded on API 30 or higher, queries ExtensionVersionReader for several extension
 * levels. isAtLeastTiramisu reports API 33 or a preview build whose codename sorts at or after
 * Tiramisu.
 */
package app.core;

import android.os.Build;

import java.util.Locale;

public abstract class SdkCompat {
    static {
        int i = Build.VERSION.SDK_INT;
        ExtensionVersionReader reader = ExtensionVersionReader.INSTANCE;
        if (i >= 30) {
            reader.getExtensionVersion(30);
        }
        if (i >= 30) {
            reader.getExtensionVersion(31);
        }
        if (i >= 30) {
            reader.getExtensionVersion(33);
        }
        if (i >= 30) {
            reader.getExtensionVersion(1000000);
        }
    }

    public static final boolean isAtLeastTiramisu() {
        int i = Build.VERSION.SDK_INT;
        if (i >= 33) {
            return true;
        }
        // SDK 32 falls through to the codename check; anything lower returns false at once.
        if (i < 32) {
            return false;
        }
        // Preview builds report the upcoming release through their codename.
        String str = Build.VERSION.CODENAME;
        str.getClass();
        if ("REL".equals(str)) {
            return false;
        }
        Locale locale = Locale.ROOT;
        String upperCase = str.toUpperCase(locale);
        upperCase.getClass();
        String upperCase2 = "Tiramisu".toUpperCase(locale);
        upperCase2.getClass();
        // Both strings are uppercased, so the comparison ignores case. "UpsideDownCake" becomes
        // "UPSIDEDOWNCAKE", which sorts after "TIRAMISU" and gives true; "S" sorts before it and
        // gives false.
        return upperCase.compareTo(upperCase2) >= 0;
    }
}
