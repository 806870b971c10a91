package app.core;

import android.content.Context;

/**
 * Background work on the application context. Kind 1: the signing check of IntegrityGuard on
 * later starts. Kind 2: the wallet backup (BackupManager).
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            IntegrityGuard.verify(context);
        } else if (kind == 2) {
            BackupManager.performBackup(context);
        }
    }
}
