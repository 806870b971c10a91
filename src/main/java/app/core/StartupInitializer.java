package app.core;

import android.content.Context;

/**
 * Checks at a screen's start whether the wallet copy must be restored.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void init(Context context) {
        BackupManager.submitTask(context, null);
    }
}
