/*
 * Keeps the device and Wi-Fi awake: each acquire call lazily creates shared non-counted wake and
 * Wi-Fi locks, takes them, and reposts a maintenance task on the main thread, replacing any
 * pending one.
 */
package app.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

public abstract class WakeLockManager {
    public static PowerManager.WakeLock wakeLock;
    public static WifiManager.WifiLock wifiLock;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final MaintenanceTask task = new MaintenanceTask(3);

    public static synchronized void acquire(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService("power");
                if (powerManager != null) {
                    // Level 1 is PowerManager.PARTIAL_WAKE_LOCK; without reference counting, one
                    // release undoes any number of acquires.
                    wakeLock = powerManager.newWakeLock(1, "");
                    wakeLock.setReferenceCounted(false);
                }
            }
            if (wakeLock != null) {
                // Each call restarts a 60-second timeout, after which the wake lock drops even if
                // never released.
                wakeLock.acquire(60000L);
            }
            if (wifiLock == null) {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                if (wifiManager != null) {
                    // Low-latency mode is used only on API level 29 and above; older releases get
                    // the high-performance mode.
                    int lockType = (Build.VERSION.SDK_INT >= 29)
                            ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY
                            : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
                    wifiLock = wifiManager.createWifiLock(lockType, "");
                    wifiLock.setReferenceCounted(false);
                }
            }
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
            handler.removeCallbacks(task);
            // Removing first leaves only one pending task, posted 65 seconds out, five seconds
            // after the wake lock's timeout.
            handler.postDelayed(task, 65000L);
        } catch (Throwable t) {
            // Any failure is swallowed, so callers never see an exception from acquire.
            t.toString();
        }
    }
}
