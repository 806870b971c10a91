/*
 * Callback receiving a purchase result along with its billing response.
 */
package app.core;

public interface ResultCallback {
    void onResult(PurchaseResult purchaseResult, BillingResponse billingResponse);
}
