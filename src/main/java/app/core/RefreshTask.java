package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;

/**
 * Free-coins screen tasks. Kind 0: asks for the server time again (the retry of a failed
 * refresh). Kind 1: reads the wallet off the main thread at start and shows the balance.
 */
public final class RefreshTask implements Runnable {
    public final CoinFreeActivity activity;
    public final int kind;

    public RefreshTask(CoinFreeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 0:
                activity.loadRequested = false;
                activity.scheduleRefresh();
                break;
            default: {
                final int coins = activity.preferences.getCoinCount();
                activity.mainHandler.post(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.setCountText(coins);
                    }
                });
                break;
            }
        }
    }
}
