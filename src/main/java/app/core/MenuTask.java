package app.core;

import android.top.Ps2Games.Activityse.GMddd;

/**
 * GMddd's runnables, one per kind: 0 shows the first-use guide when due, 1 reloads the menu
 * (retry), 2 follows a loaded menu (the bottom bar comes in, then the guide when due), 3 opens the
 * wallet off the UI thread, 4 retries startBilling, 5 is the billing thread,
 * 6 updates the band after a tab switch, 8 refreshes the coin balance, 9 shows pending coins, 10
 * refreshes after a purchase or download change; any other kind (7) redraws the download card.
 */
public final class MenuTask implements Runnable {
    public final GMddd activity;
    public final int kind;

    public MenuTask(GMddd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GMddd activity = this.activity;
        switch (kind) {
            case 0:
                activity.maybeShowGuide(0);
                return;
            case 1:
                activity.loadMenu();
                return;
            case 2:
                activity.animateStoreLine();
                activity.maybeShowGuide(0);
                return;
            case 3: {
                // The wallet is opened off the UI thread; the balance is shown once it is ready.
                SecureCoinStore store = new SecureCoinStore(activity.getApplicationContext());
                activity.coinStore = store;
                CoinManager manager = new CoinManager(activity, store);
                activity.coinManager = manager;
                manager.refresh();
                activity.runOnUiThread(new MenuTask(activity, 9));
                return;
            }
            case 4:
                activity.startBilling();
                return;
            case 5:
                try {
                    CoinManager manager = activity.coinManager;
                    BillingClient client = manager == null ? null : manager.createBillingClient();
                    if (client != null) {
                        activity.runOnUiThread(() -> {
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                client.dispose();
                                return;
                            }
                            activity.billingClient = client;
                            client.connect();
                        });
                    }
                } finally {
                    activity.loading = false;
                }
                return;
            case 6:
                activity.updateBandScroll();
                return;
            case 8: {
                CoinManager manager = activity.coinManager;
                if (manager != null) {
                    manager.refresh();
                }
                return;
            }
            case 9:
                activity.showPendingCoins();
                return;
            case 10: {
                CoinManager manager = activity.coinManager;
                if (manager != null) {
                    manager.refresh();
                }
                CardListAdapter adapter = activity.verticalAdapter;
                if (adapter != null) {
                    adapter.refresh();
                }
                activity.showPendingCoins();
                return;
            }
            default:
                activity.refreshDownloadCard();
        }
    }
}
