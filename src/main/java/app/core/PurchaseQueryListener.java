package app.core;

/** Told the outcome of a purchases query; inventory is null when the query failed. */
public interface PurchaseQueryListener {
    void onPurchasesResponse(PurchaseResult result, PurchaseInventory inventory);
}
