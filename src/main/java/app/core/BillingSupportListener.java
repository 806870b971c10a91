package app.core;

/**
 * Reports the market's billing-support answer to the setup listener that asked for it.
 */
public final class BillingSupportListener {
    public final ListenerWrapper wrapper;

    public BillingSupportListener(ListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public final void onResult(int response) {
        if (response != 0) {
            wrapper.onSetupFinished(new PurchaseResult("Error checking for billing v3 support.", response));
        } else {
            wrapper.onSetupFinished(new PurchaseResult("Setup successful.", 0));
        }
    }
}
