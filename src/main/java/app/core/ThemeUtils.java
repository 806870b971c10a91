package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Theme attribute lookups and runtime permission calls.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * Records one failed open of SecureCoinStore's encrypted file in its health file ("fails",
     * "first"). After three failures at least a minute apart from the first, the file is taken as
     * unreadable for good: it is deleted so the store can be made afresh (and refilled from the
     * backup), and true is returned. SecureCoinStore clears the record after a good open.
     */
    public static boolean shouldRecover(Context context) {
        synchronized (ThemeUtils.class) {
            android.content.SharedPreferences health = context.getSharedPreferences("pkname_health", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            long first = health.getLong("first", now);
            int fails = health.getInt("fails", 0) + 1;
            health.edit().putLong("first", first).putInt("fails", fails).commit();
            if (fails < 3 || now - first < 60_000L) {
                return false;
            }
            return context.deleteSharedPreferences(SecureCoinStore.SECURE_FILE_NAME);
        }
    }

    /** The colour the context's theme gives attr, or fallback when the theme has none. */
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
        }
        return fallback;
    }

    public static int resolveAttr(Context context, int attr, int fallback) {
        return resolveColor(context, attr, fallback);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
