package app.core;

/**
 * One pending-coin grant of CoinCounter.checkAndUpdate: the counter it updates, whether the wallet
 * already held coins when it was made, and the coins to add. TaskRunner 5 checks the store state
 * for it and TaskRunnable 2 applies the result.
 */
public final class UpdateRequest {
    public final CoinCounter counter;
    public final boolean success;
    public final int value;

    public UpdateRequest(CoinCounter counter, boolean success, int value) {
        this.counter = counter;
        this.success = success;
        this.value = value;
    }
}
