/*
 * Writes warnings, and unexpected errors with their stack traces, to the Android log under one
 * fixed tag.
 */
package app.core;

import android.util.Log;

/** Logs notices under one tag. */
public final class Log2 {
    static final String TAG = "Log2";

    private Log2() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void report(Throwable error) {
        Log.e(TAG, "unexpected error", error);
    }
}
