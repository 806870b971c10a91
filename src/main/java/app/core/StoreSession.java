package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;

import java.lang.ref.WeakReference;

/**
 * The coin store screen that is open, if any, so purchase results reach the live screen.
 */
public final class StoreSession {
    public static volatile WeakReference<CoinStoreActivity> current = new WeakReference<>(null);

    private StoreSession() {
    }

    public static void start(CoinStoreActivity activity) {
        current = new WeakReference<>(activity);
    }

    public static void stop() {
        current = new WeakReference<>(null);
    }

    public static CoinStoreActivity get() {
        CoinStoreActivity activity = current.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }
}
