package app.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.top.Ps2Games.MyApp;

import com.adivery.sdk.b1$b;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.ArrayList;
import java.util.Set;

/**
 * taskId picks the action. Any id not listed runs the default branch.
 */
public final class MaintenanceTask implements Runnable {
    public final int taskId;

    public MaintenanceTask(int i) {
        this.taskId = i;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Only reads the field, which forces the receiver class to initialize
                int receiverValue = AlarmManagerSchedulerBroadcastReceiver.VSD;
                return;
            case 1:
                Context ctx = BackupManager.appContext;
                // Nothing is scheduled until appContext has been set.
                if (ctx != null) {
                    BackupManager.executor.execute(new ContextTask(ctx, 2));
                    return;
                }
                return;
            case 2:
                BackupManager.performBackup(BackupManager.appContext);
                return;
            case 3:
                // Locks the same class monitor as WakeLockManager, so the lock check and release
                // happen together.
                synchronized (WakeLockManager.class) {
                    try {
                        WifiManager.WifiLock lock = WakeLockManager.wifiLock;
                        // Releasing a lock that is not held can throw. Any remaining failure is
                        // swallowed.
                        if (lock != null && lock.isHeld()) {
                            WakeLockManager.wifiLock.release();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return;
            case 4:
                int defaultFlags = MyApp.DEFAULT_FLAGS;
                BillingClient innerInstance = BillingClient.instance;
                if (innerInstance != null) {
                    innerInstance.scheduleReconnect();
                }
                return;
            case 5:
                ArrayList<BillingClient> clients;
                Set<BillingClient> set = BillingClient.SolidUnion;
                synchronized (set) {
                    // The set is copied under its lock so that resetState runs without holding it.
                    // Changes to the set during the loop therefore cannot break iteration.
                    clients = new ArrayList(set);
                }
                for (BillingClient client : clients) {
                    try {
                        // A failure in one client does not stop the rest from being reset.
                        client.resetState();
                    } catch (Throwable ignored) {
                    }
                }
                return;
            default:
                b1$b.l();
                return;
        }
    }
}
