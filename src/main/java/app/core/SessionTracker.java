package app.core;

import android.content.Context;

/**
 * Writes the wallet copy when the screen is left, if the wallet changed.
 */
public final class SessionTracker {
    private SessionTracker() {
    }

    public static void resumeFlush(Context context) {
        if (BackupManager.dirty) {
            BackupManager.scheduleFlush(context);
        }
    }
}
