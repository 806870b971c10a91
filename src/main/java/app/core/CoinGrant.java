package app.core;

/**
 * Coins credited from earlier purchases that the user has not yet been told about. The count is
 * kept in the secure store beside the wallet; it is a notice counter only and never changes the
 * balance.
 */
public final class CoinGrant {
    public static final String KEY = "pending_coin_notice";

    /** Returns the unannounced coins and clears the count. */
    public static int takePending(SecureCoinStore store) {
        synchronized (SecureCoinStore.coinLock) {
            int pending = read(store);
            if (pending > 0) {
                store.storeSecure(KEY, "0");
            }
            return pending;
        }
    }

    /** Adds coins to the unannounced count, for instance when a dialog could not be shown. */
    public static void restore(SecureCoinStore store, int coins) {
        if (coins <= 0) {
            return;
        }
        synchronized (SecureCoinStore.coinLock) {
            long total = Math.min((long) read(store) + coins, Integer.MAX_VALUE);
            store.storeSecure(KEY, String.valueOf(total));
        }
    }

    public static int read(SecureCoinStore store) {
        try {
            String value = store.getSecureValue(KEY);
            return value == null ? 0 : Math.max(0, Integer.parseInt(value));
        } catch (Exception e) {
            return 0;
        }
    }
}
