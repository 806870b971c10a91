/*
 * Runs one of several jobs against a HostActivity, chosen by kind. Store setup is a chain: kind 0
 * builds the coin store and posts kind 6 to the UI thread, kind 6 builds the StoreClient from that
 * store and posts kind 1 through the handler, and kind 1 starts it. Kind 2 reveals the content
 * views once. Kind 4 turns the cached purchase catalog into lists for a ZipExtractTask. Other
 * kinds start billing, restart the client or slide the bottom view in.
 */
package app.core;

import android.top.Ps2Games.Activityse.HostActivity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final HostActivity owner;

    public ActivityTask(HostActivity host, int kind) {
        this.kind = kind;
        this.owner = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HostActivity host = owner;
                // The store is assigned before kind 6 is posted, because kind 6 passes
                // host.secureCoinStore to the StoreClient constructor.
                host.secureCoinStore = new SecureCoinStore(host);
                host.runOnUiThread(new ActivityTask(host, 6));
                return;
            }
            case 1: {
                owner.storeClient.start();
                return;
            }
            case 2: {
                HostActivity host = owner;
                // The contentShown flag makes every later run of kind 2 a no-op, so the views are
                // reset and the listener is added only once.
                if (!host.contentShown) {
                    host.contentShown = true;
                    host.primaryView.setAlpha(1.0f);
                    // Secondary and bottom views start fully transparent; the default case later
                    // animates the bottom view back to alpha 1.
                    host.secondaryView.setAlpha(0.0f);
                    host.bottomView.setAlpha(0.0f);
                    host.primaryView.setVisibility(View.VISIBLE);
                    host.primaryView.getViewTreeObserver().addOnPreDrawListener(
                            new PreDrawTask(host, 3));
                }
                return;
            }
            case 3: {
                owner.startBilling();
                return;
            }
            case 4: {
                HostActivity host = owner;
                try {
                    String cachedJson = host.secureCoinStore.getValue("iap_catalog_cache");
                    // A missing or empty cache ends the task quietly and nothing is posted.
                    if (cachedJson == null || cachedJson.isEmpty()) return;
                    JSONObject catalog = new JSONObject(cachedJson);
                    String publicKey = catalog.optString("pubKey", null);
                    JSONArray items = catalog.optJSONArray("items");
                    // A catalog needs both a non-empty pubKey and at least one item, or nothing is
                    // posted.
                    if (publicKey == null || publicKey.isEmpty()
                            || items == null || items.length() == 0) return;
                    ArrayList<String> skus = new ArrayList<>();
                    ArrayList<String> payloads = new ArrayList<>();
                    HashMap<String, Integer> coinMap = new HashMap<>();
                    // Index i of skus matches index i of payloads. coinMap is keyed by sku, so a
                    // duplicate sku keeps both list entries but only the last coin value.
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String sku = item.getString("sku");
                        skus.add(sku);
                        payloads.add(item.getString("payload"));
                        coinMap.put(sku, item.getInt("coin"));
                    }
                    host.runOnUiThread(
                            new ZipExtractTask(host, publicKey, skus, payloads, coinMap, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 5: {
                StoreClient client = owner.storeClient;
                // Unlike kind 1, this kind allows for a StoreClient that has not been created yet.
                if (client != null) client.start();
                return;
            }
            case 6: {
                HostActivity host = owner;
                host.storeClient = new StoreClient(host.handler, host.secureCoinStore,
                        HostActivity.errorDialogHelper, host.clientConfig, host.clientCallback);
                // The callback is replaced after construction with a DispatchingCallback of kind
                // 18.
                host.storeClient.callback = new DispatchingCallback(host, 18);
                // Kind 1 calls start() on the storeClient assigned just above, and the handler
                // runs it after this task returns.
                host.handler.post(new ActivityTask(host, 1));
                return;
            }
            default: {
                HostActivity host = owner;
                // The default case covers kind 7 and any unlisted value, and skips the animation
                // on an activity that is finishing or destroyed.
                if (host.isFinishing() || host.isDestroyed()) return;
                // Over 420 ms the bottom view slides to translationX 0 and fades to alpha 1,
                // slowing as it arrives.
                host.bottomView.animate().translationX(0f).alpha(1f).setDuration(420)
                        .setInterpolator(new DecelerateInterpolator(1.6f)).start();
                return;
            }
        }
    }
}
