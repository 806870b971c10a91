package app.core;

/**
 * Retries the billing client's connection (attempt count + 1). Kind 0: the last attempt could not
 * start or its setup failed. Kind 1: the market service was bound but failed while answering. A
 * binding left by the failed attempt is released first, so that the setup can start again.
 */
public final class DelayedTask implements Runnable {
    public final BillingClient client;
    public final int count;
    public final int kind;

    public DelayedTask(BillingClient client, int count, int kind) {
        this.client = client;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BillingClient client = this.client;
        if (client.disposed || client.connected) {
            return;
        }
        client.billingService.releaseConnection();
        client.retryConnection(count + 1);
    }
}
