package app.core;

import android.util.Log;

/**
 * Small checks shared by the media code: a required value, a warning in the log, and a state that
 * must not happen.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new IllegalStateException();
        }
        return value;
    }

    public static void warn(String message, Throwable error) {
        Log.w("PermissionCompat", message, error);
    }

    public static void reportUnexpectedState() {
        throw new IllegalStateException("unexpected state");
    }
}
