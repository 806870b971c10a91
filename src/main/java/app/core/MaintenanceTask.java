/*
 * Runs one of three maintenance jobs, chosen by the id given at construction. Id 1 queues a backup
 * task on BackupManager's executor, id 2 runs the backup directly, and id 3 releases the
 * WakeLockManager Wi-Fi lock. Any other id does nothing.
 */
package app.core;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class MaintenanceTask implements Runnable {
    public final int taskId;

    public MaintenanceTask(int i) {
        this.taskId = i;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 1:
                Context ctx = BackupManager.appContext;
                // With no stored application context nothing is queued, and the task ends quietly.
                if (ctx != null) {
                    BackupManager.executor.execute(new ContextTask(ctx, 2));
                    return;
                }
                return;
            case 2:
                BackupManager.performBackup(BackupManager.appContext);
                return;
            case 3:
                // Locks on the WakeLockManager class so the held check and the release happen as
                // one step for any code using the same monitor.
                synchronized (WakeLockManager.class) {
                    // Any Throwable thrown while checking or releasing is swallowed, so it never
                    // escapes run() and reaches the thread running the task.
                    try {
                        WifiManager.WifiLock lock = WakeLockManager.wifiLock;
                        if (lock != null && lock.isHeld()) {
                            WakeLockManager.wifiLock.release();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return;
            default:
                return;
        }
    }
}
