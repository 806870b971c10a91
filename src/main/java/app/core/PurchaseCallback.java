package app.core;

/**
 * Told by BillingClient about each verified purchase, once per purchase token: consumed is true
 * when the market has consumed it. The receiver stores the coins before it returns, since the
 * client marks the token as paid only when something was stored during the call.
 */
public interface PurchaseCallback {
    void onPurchased(String sku, boolean consumed);
}
