package app.core;

/**
 * The billing client's setup listener for one connection attempt (value = the attempt number). A
 * successful setup connects the client and looks for purchases never credited; a failed one is
 * retried a second later, up to the client's limit.
 */
public final class ListenerWrapper {
    public final Object owner;
    public final int value;

    public ListenerWrapper(BillingClient owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    public final void onSetupFinished(PurchaseResult result) {
        BillingClient client = (BillingClient) this.owner;
        if (client.disposed) {
            return;
        }
        if (result.responseCode == 0) {
            client.connecting = false;
            client.connected = true;
            client.retryCount = 0;
            client.connect();
            return;
        }
        ResponseLogger.logError(result.responseCode);
        client.retryCount = value + 1;
        client.mainHandler.postDelayed(new DelayedTask(client, value, 0), 1000L);
    }
}
