package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Told when the market has consumed a verified purchase. A consumed purchase is credited through
 * the client once per token (dispatchCallback skips a token already paid); a purchase the market
 * did not consume stays journaled and is tried again on the next check. With a counter (the
 * restore pass), the last consume to finish ends the check in flight.
 */
public final class ConsumeCallback {
    public final BillingClient client;
    public final boolean alreadyProcessed;
    public final String hash;
    public final String sku;
    public final PurchaseInfo purchase;
    public final AtomicInteger pendingCount;

    public ConsumeCallback(BillingClient client, boolean alreadyProcessed, String hash, String sku, PurchaseInfo purchase) {
        this(client, alreadyProcessed, hash, sku, purchase, null);
    }

    public ConsumeCallback(BillingClient client, boolean alreadyProcessed, String hash, String sku, PurchaseInfo purchase, AtomicInteger pendingCount) {
        this.client = client;
        this.alreadyProcessed = alreadyProcessed;
        this.hash = hash;
        this.sku = sku;
        this.purchase = purchase;
        this.pendingCount = pendingCount;
    }

    public final void onConsumeFinished(PurchaseInfo info, PurchaseResult result) {
        BillingClient client = this.client;
        client.verifying = false;
        if (result.responseCode == 0) {
            if (!alreadyProcessed) {
                client.dispatchCallback(hash, sku, true);
            } else if (hash != null) {
                client.tokenStore.markIapDone(hash);
            }
        } else {
            String token = BillingClient.extractToken(purchase);
            if (token != null) client.processedTokens.remove(token);
        }
        if (pendingCount != null && pendingCount.decrementAndGet() <= 0) {
            BillingClient.checkInFlight.set(false);
        }
    }
}
