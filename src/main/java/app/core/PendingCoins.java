package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Coins credited silently (a purchase restored in the background) that the user has not been told
 * about yet. The coins are already in the wallet; only the notice is pending.
 */
public final class PendingCoins {
    public static final String PREFS = "PurchasePrefs";
    public static final String KEY = "pending_coins_notice";

    private PendingCoins() {
    }

    public static SharedPreferences prefs(CoinWallet wallet) {
        return wallet.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void addPending(CoinWallet wallet, Integer amount) {
        if (amount == null || amount.intValue() <= 0) {
            return;
        }
        synchronized (PendingCoins.class) {
            SharedPreferences preferences = prefs(wallet);
            long total = (long) preferences.getInt(KEY, 0) + amount.intValue();
            preferences.edit().putInt(KEY, (int) Math.min(total, Integer.MAX_VALUE)).commit();
        }
    }

    /** Returns the pending amount and clears it. */
    public static int takePending(CoinWallet wallet) {
        synchronized (PendingCoins.class) {
            SharedPreferences preferences = prefs(wallet);
            int pending = preferences.getInt(KEY, 0);
            if (pending != 0) {
                preferences.edit().remove(KEY).commit();
            }
            return Math.max(0, pending);
        }
    }
}
