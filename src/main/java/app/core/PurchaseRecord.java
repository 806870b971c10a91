package app.core;

public final class PurchaseRecord {
    public final String sku;
    public final String title;
    public final boolean autoRenewing;
    public final int purchaseState;
    public final String orderId;

    /**
     * Volatile so a JSON string cached on one thread is seen on others; the other fields are
     * final.
     */
    public volatile String cachedJson;

    public PurchaseRecord(String sku, String title, boolean autorefresh, int purchaseState, String orderId) {
        this.sku = sku;
        this.title = title;
        this.autoRenewing = autorefresh;
        this.purchaseState = purchaseState;
        this.orderId = orderId;
    }
}
