package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;

/**
 * Coin store work by kind: 0 tells the user about coins restored in the background, 1 and 3 (a
 * purchase changed the wallet) show the current balance, 4 reads the wallet off the main thread
 * when the screen opens and then shows the balance.
 */
public final class StoreActivityTask implements Runnable {
    public final CoinStoreActivity activity;
    public final int kind;

    public StoreActivityTask(CoinStoreActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CoinStoreActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.claimPendingCoins();
                return;
            case 1:
            case 3:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.refreshCoinCount();
                }
                return;
            case 4:
                synchronized (CoinLock.lock) {
                    try {
                        activity.coinWallet.getBalance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activity.runOnUiThread(new StoreActivityTask(activity, 1));
                return;
            default:
                return;
        }
    }
}
