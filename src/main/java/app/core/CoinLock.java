package app.core;

/**
 * The one lock for every coin-balance read and write on the store screen. It is the wallet's own
 * lock, so a balance shown under it never comes from the middle of a wallet write.
 */
public final class CoinLock {
    public static final Object lock = SecureCoinStore.coinLock;

    private CoinLock() {
    }
}
