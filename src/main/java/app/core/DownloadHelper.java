package app.core;

import java.util.Locale;

/**
 * Formatting helpers for download sizes.
 */
public final class DownloadHelper {
    /**
     * Names of the theme dialog's four palette groups, one per ring of 72 palettes on the colour
     * wheel: 0 the palest (centre) to 3 the most saturated (rim).
     */
    public static final String[] themeGroupNames = {"ملایم", "متعادل", "پررنگ", "زنده"};

    /** 1536 gives "1.5 KB", 734003200 gives "700.0 MB". Sizes below 1 KB stay in bytes. */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024.0 && unit < units.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
