package app.core;

/**
 * Kind 0: connects the billing client again when it is neither connected, connecting nor
 * released.
 */
public final class BillingTask implements Runnable {
    public final BillingClient manager;
    public final int kind;

    public BillingTask(BillingClient manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BillingClient manager = this.manager;
        if (!manager.connected && !manager.connecting && !manager.disposed) {
            manager.retryCount = 0;
            manager.checkStoreInstalled();
        }
    }
}
