/*
 * Runs on the coin store's UI thread once the config is in. It updates the first five cards with
 * their discounts and a dimming alpha, stores a JSON catalogue of the complete packs together with
 * the payment key, and creates the BillingClient once. It then settles the sale timer. When both
 * sale times are set, the server time is fetched with this object as the TimeSync callback, so
 * onTimeReceived or onRequestFailed finishes loading; otherwise applySaleTimer runs at once
 * without a server time.
 */
package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Kind 15, on the coin store's main thread once its remote config is parsed (first = sale start,
 * second = sale end): the packs get their coins and discounts, the purchase catalogue is cached
 * for the silent restore, the billing client is set up, and the sale window is checked against
 * the signed server time. Missing or "0"/"null" times mean no sale.
 */
public final class StringPairRunnable implements Runnable, TimeSync {
    public final CoinStoreActivity activity;
    public final String first;
    public final String second;
    public final int kind;

    public StringPairRunnable(CoinStoreActivity activity, String first, String second, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * "0", any casing of "null", and null count as unset; any other text, even an empty string,
     * counts as set.
     */
    public static boolean isSet(String value) {
        return value != null && !value.equals("0") && !value.equalsIgnoreCase("null");
    }

    @Override
    public final void run() {
        CoinStoreActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        List<String> skus = Arrays.asList(a.skcoin150Price, a.skcoin300Price, a.skcoin600Price, a.skcoin1200Price, a.skcoin2300Price);
        List<String> payloads = Arrays.asList(a.pycoin150Price, a.pycoin300Price, a.pycoin600Price, a.pycoin1200Price, a.pycoin2300Price);
        Integer[] coins = {a.coinCountB, a.coinCountC, a.coinCountF, a.coinCountG, a.coinCountH};
        StoreCardAdapter adapter = a.coinAdapter;
        ArrayList items = adapter.items;
        // The loop is bounded by items.size, so a list with fewer cards skips the missing ones;
        // only the fifth card, at index 4, also gets specialPercent.
        for (int i = 0; i < 5 && i < items.size(); i++) {
            CardItem item = (CardItem) items.get(i);
            item.percent = a.discountPercents[i];
            if (i == 4) {
                item.specialPercent = a.specialDiscountPercent;
            }
            // A pack without a sku or payload can't be bought: it is dimmed, and a tap only
            // scrolls it into view.
            boolean buyable = skus.get(i) != null && payloads.get(i) != null && CoinStoreActivity.isPositive(coins[i]);
            adapter.alphas.put(i, buyable ? 1f : 0.5f);
            adapter.notifyItemChanged(i);
        }
        try {
            JSONArray catalog = new JSONArray();
            for (int i = 0; i < 5; i++) {
                // Unlike the buyable test, this one only leaves out nulls, so a zero or negative
                // coin count still enters the catalogue.
                if (skus.get(i) != null && payloads.get(i) != null && coins[i] != null) {
                    JSONObject entry = new JSONObject();
                    entry.put("sku", skus.get(i));
                    entry.put("payload", payloads.get(i));
                    entry.put("coin", coins[i].intValue());
                    catalog.put(entry);
                }
            }
            JSONObject cache = new JSONObject();
            cache.put("pubKey", a.paymentKey);
            cache.put("items", catalog);
            // A failure while building or storing the catalogue is only logged, so the billing
            // setup and sale check still run.
            a.coinWallet.store.storeSecure("iap_catalog_cache", cache.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check keeps a repeated run from creating a second client, and without a payment
        // key no client is made here.
        if (a.rewardedAdManager == null && a.paymentKey != null) {
            a.rewardedAdManager = new BillingClient(a, a.paymentKey, skus, payloads, new MessageHelper(a, 17), new StoreSetupListener(a), false);
            a.rewardedAdManager.checkStoreInstalled();
        }
        if (isSet(this.first) && isSet(this.second)) {
            // Returning here leaves the finish to the TimeSync callbacks; falling through would
            // end the loading before the server time arrives.
            new SignedRequestClient(a).fetchServerTime(0, this);
            return;
        }
        a.applySaleTimer(null, this.first, this.second);
        finishLoading();
    }

    /**
     * Dismisses the loading dialogs, hides the overlay and shows the pack list. Each path through
     * run and both callbacks ends here.
     */
    public final void finishLoading() {
        this.activity.dialogManager.dismissAll();
        this.activity.overlayView.setVisibility(View.GONE);
        this.activity.coinsRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTimeReceived(String serverTime) {
        CoinStoreActivity a = this.activity;
        // The server reply can arrive after the screen has closed, and this check keeps its views
        // untouched.
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        a.applySaleTimer(serverTime, this.first, this.second);
        finishLoading();
    }

    @Override
    public final void onRequestFailed() {
        CoinStoreActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        // After the message, the sale is judged without a server time, the same call run makes
        // when the sale times are not set.
        a.toastPresenter.showMessage("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u062e\u0641\u06cc\u0641", false);
        a.applySaleTimer(null, this.first, this.second);
        finishLoading();
    }
}
