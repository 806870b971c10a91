package app.core;

import android.content.Context;

/**
 * The coin store's view of the local wallet (SecureCoinStore). integrityState is read from
 * SecurityGuard when the wallet is opened; 0 means no check refused.
 */
public final class CoinWallet {
    public final Context context;
    public final SecureCoinStore store;
    public final int integrityState;

    public CoinWallet(Context context) {
        this.context = context.getApplicationContext();
        this.store = new SecureCoinStore(this.context);
        this.integrityState = SecurityGuard.check(this.context, this.store);
    }

    /** False when the wallet refuses the write (unsafe environment, unreadable or unsaved store). */
    public final boolean add(int value) {
        try {
            this.store.addCoins(value);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public final int getBalance() {
        return this.store.getCoinCount();
    }

    public final boolean setBalance(int balance) {
        return this.store.trySaveCoins(balance);
    }

    public final String getRewardState(String rewardKey) {
        return this.store.getSecureString(rewardKey);
    }

    /** Adds the amount and marks rewardKey claimed; a reward already claimed adds nothing. */
    public final boolean claimReward(String rewardKey, Integer amount) {
        synchronized (CoinLock.lock) {
            if ("true".equals(getRewardState(rewardKey)) || !add(amount.intValue())) {
                return false;
            }
            return this.store.storeSecure(rewardKey, "true");
        }
    }
}
