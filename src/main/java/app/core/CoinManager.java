package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.ui.GmCounterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the wallet balance of the secure coin store in the game menu's coin text and counter, and
 * credits coin-pack purchases that the billing client finds again (bought but never credited). The
 * packs come from the catalogue the coin store saved ("iap_catalog_cache"); the secure store pays
 * each purchase token once.
 */
public final class CoinManager implements PurchaseCallback {
    public final GMddd activity;
    public final SecureCoinStore store;
    public JsonObject config;

    public CoinManager(GMddd activity, SecureCoinStore store) {
        this.activity = activity;
        this.store = store;
    }

    /** Keeps the catalogue the menu was built from and shows the balance again. */
    public final void applyConfig(JsonObject data) {
        this.config = data;
        refresh();
    }

    /** Reads the balance (off the UI thread when called there is fine too) and shows it. */
    public final void refresh() {
        final int coins = store.getCoinCount();
        activity.runOnUiThread(() -> {
            TextView coinText = activity.coinText;
            if (coinText != null) {
                coinText.setText(String.valueOf(coins));
            }
            GmCounterView counter = activity.counterView;
            if (counter != null) {
                counter.setNumber(coins);
            }
        });
    }

    /** A silent billing client for the saved coin packs, or null before the store saved them. */
    public final BillingClient createBillingClient() {
        try {
            String cached = store.getSecureValue("iap_catalog_cache");
            if (cached == null) {
                return null;
            }
            JSONObject cache = new JSONObject(cached);
            String publicKey = cache.optString("pubKey", null);
            JSONArray items = cache.optJSONArray("items");
            if (publicKey == null || items == null) {
                return null;
            }
            ArrayList skus = new ArrayList<>();
            ArrayList payloads = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                skus.add(item.getString("sku"));
                payloads.add(item.getString("payload"));
            }
            return new BillingClient(activity, publicKey, skus, payloads, null, this, true);
        } catch (Exception e) {
            return null;
        }
    }

    public final Integer coinsFor(String sku) {
        try {
            JSONArray items = new JSONObject(store.getSecureValue("iap_catalog_cache")).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString("sku").equals(sku)) {
                    return item.getInt("coin");
                }
            }
        } catch (Exception e) {
            // no saved catalogue
        }
        return null;
    }

    /** A consumed purchase found again is credited silently and announced as pending coins. */
    @Override
    public final void onPurchased(String sku, boolean consumed) {
        if (!consumed) {
            return;
        }
        Integer coins = coinsFor(sku);
        if (coins != null && coins > 0 && store.grantCoins(coins)) {
            CoinGrant.restore(store, coins);
            ActivityRegistry.refreshAll();
        }
    }
}
