/*
 * Parses the market's purchase JSON once, at construction, and keeps the raw text beside its
 * signature, because the signature was checked against that exact string before this object is
 * built.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the market reports it: the signed purchase data (JSON) and its signature.
 */
public final class PurchaseInfo {
    public final String itemType;
    public final String orderId;
    public final String sku;
    public final String developerPayload;
    public final String purchaseToken;
    public final String originalJson;
    public final String signature;

    public PurchaseInfo(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException out of the constructor, while missing fields become
        // empty strings through optString.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.orderId = json.optString("orderId");
        this.sku = json.optString("productId");
        this.developerPayload = json.optString("developerPayload");
        // The token comes from "token" and falls back to "purchaseToken"; with both absent it is
        // the empty string.
        this.purchaseToken = json.optString("token", json.optString("purchaseToken"));
        this.signature = signature;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
