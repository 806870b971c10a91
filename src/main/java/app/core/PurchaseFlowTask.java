package app.core;

import android.app.Activity;

/**
 * Kind 2: the purchases query before a purchase. An unconsumed purchase of the same pack is
 * verified and credited first; otherwise the market's purchase flow starts for the pack, and its
 * answer goes to a Dispatcher for the client.
 */
public final class PurchaseFlowTask implements PurchaseQueryListener {
    public final BillingClient client;
    public final String sku;
    public final String payload;
    public final int kind;

    public PurchaseFlowTask(BillingClient client, String sku, String payload, int kind) {
        this.client = client;
        this.sku = sku;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onPurchasesResponse(PurchaseResult result, PurchaseInventory inventory) {
        BillingClient client = this.client;
        if (client.disposed) {
            client.purchaseInProgress = false;
            return;
        }
        if (result.responseCode != 0 || inventory == null) {
            client.purchaseInProgress = false;
            if (client.listener != null) client.listener.show(" \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
            return;
        }
        PurchaseInfo owned = (PurchaseInfo) inventory.purchasesBySku.get(sku);
        if (owned != null) {
            client.purchaseInProgress = false;
            if (!client.markPending(owned) && BillingClient.tokenMatches(owned, payload)) {
                client.verifying = true;
                client.verifyPurchase(owned, sku);
            }
            return;
        }
        try {
            client.billingService.launchPurchaseFlow((Activity) client.context, sku, new Dispatcher(client, 30), payload);
        } catch (IllegalStateException e) {
            client.purchaseInProgress = false;
            if (client.listener != null) client.listener.show(" \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        }
    }
}
