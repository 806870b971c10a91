package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game menu's side of the pending-coin notice: coins credited silently that the user has not
 * been told about. They share PendingCoins' entry, so coins restored by the store screen are
 * announced in the menu too. The count is a notice only and never changes the balance.
 */
public final class CoinGrant {
    public static SharedPreferences prefs(SecureCoinStore store) {
        return store.appContext.getSharedPreferences(PendingCoins.PREFS, Context.MODE_PRIVATE);
    }

    /** Returns the unannounced coins and clears the count. */
    public static int takePending(SecureCoinStore store) {
        synchronized (PendingCoins.class) {
            SharedPreferences preferences = prefs(store);
            int pending = preferences.getInt(PendingCoins.KEY, 0);
            if (pending != 0) {
                preferences.edit().remove(PendingCoins.KEY).commit();
            }
            return Math.max(0, pending);
        }
    }

    /** Puts coins back into the unannounced count, when their dialog could not be queued. */
    public static void restore(SecureCoinStore store, int coins) {
        if (coins <= 0) {
            return;
        }
        synchronized (PendingCoins.class) {
            SharedPreferences preferences = prefs(store);
            long total = (long) preferences.getInt(PendingCoins.KEY, 0) + coins;
            preferences.edit().putInt(PendingCoins.KEY, (int) Math.min(total, Integer.MAX_VALUE)).commit();
        }
    }
}
