package app.core;

import android.os.Looper;
import android.top.Ps2Games.Activityse.CoinStoreActivity;

/**
 * The coin store's purchase callback: a consumed purchase of one of the five packs is credited
 * with that pack's coins from the config. The wallet is written before this returns, so the
 * billing client can mark the purchase token as paid only once something was stored. A purchase
 * of the pack just bought on this screen shows the congratulations dialog; one found again later
 * (restored) is credited silently and announced as pending coins.
 */
public final class StoreSetupListener implements PurchaseCallback {
    public final CoinStoreActivity activity;

    public StoreSetupListener(CoinStoreActivity activity) {
        this.activity = activity;
    }

    public final Integer coinsFor(String sku) {
        CoinStoreActivity a = this.activity;
        String[] skus = {a.skcoin150Price, a.skcoin300Price, a.skcoin600Price, a.skcoin1200Price, a.skcoin2300Price};
        Integer[] coins = {a.coinCountB, a.coinCountC, a.coinCountF, a.coinCountG, a.coinCountH};
        for (int i = 0; i < skus.length; i++) {
            if (skus[i] != null && skus[i].equals(sku)) {
                return coins[i];
            }
        }
        return null;
    }

    @Override
    public final void onPurchased(String sku, boolean consumed) {
        if (!consumed) {
            return;
        }
        CoinStoreActivity a = this.activity;
        Integer coins = coinsFor(sku);
        BillingClient client = a.rewardedAdManager;
        boolean silent = client == null || !sku.equals(client.pendingSku);
        if (Looper.myLooper() == Looper.getMainLooper() && !a.isFinishing() && !a.isDestroyed()) {
            a.addCoins(coins, silent);
            return;
        }
        // Off the main thread the wallet is written here and the screen follows on its thread.
        if (CoinStoreActivity.isPositive(coins) && !SecurityGuard.isUnsafe(a.coinWallet.integrityState)) {
            boolean stored;
            synchronized (CoinLock.lock) {
                stored = a.coinWallet.add(coins.intValue());
            }
            if (stored) {
                PendingCoins.addPending(a.coinWallet, coins);
                a.runOnUiThread(new StoreActivityTask(a, 0));
            }
        }
    }
}
