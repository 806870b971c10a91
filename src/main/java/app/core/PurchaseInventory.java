package app.core;

import java.util.HashMap;

/** The purchases the market holds for this app and has not consumed, by sku. */
public final class PurchaseInventory {
    public final HashMap purchasesBySku = new HashMap();
}
