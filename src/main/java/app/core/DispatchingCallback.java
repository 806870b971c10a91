/*
 * Handles two kinds of callback through one object that holds a target and a kind: taps on a
 * coin-reward list and purchase-query results from a billing client. handleAction casts the target
 * to the reward activity and has a body only for kind 3. onPurchasesResponse always casts the
 * target to BillingClient. On a successful query it consumes each qualifying purchase and then
 * reconciles the stored journal against the inventory. Every path resets purchaseInProgress, and
 * checkInFlight is cleared unless a consume was started.
 */
package app.core;

import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.top.Ps2Games.Activityse.CoFxxx;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// One callback object serving many interfaces; "kind" picks the body where a method has several.
public final class DispatchingCallback implements PurchaseQueryListener, ItemActionListener {
    /**
     * Its runtime type must match the cast in the chosen body, or a ClassCastException is thrown.
     */
    public final Object target;
    /**
     * Only 3 has a body in handleAction; any other value makes it a no-op.
     */
    public final int kind;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Checks run in order, tampering and then availability, and each shows a message and returns
     * on failure. Position 0 opens a confirm dialog; positions 1 to 5 each pass their own index,
     * time field and key to requestTimedReward, e.g. 5 gives requestTimedReward(5,
     * dailyRewardTime, "daily_reward"). Other positions do nothing.
     */
    @Override
    public final void handleAction(int position) {
        switch (this.kind) {
            case 3: {
                CoFxxx coinFreeActivity = (CoFxxx) this.target;
                if (ProfileInstallerHelper.detectTampering(coinFreeActivity.coinStore.appContext)) {
                    coinFreeActivity.toaster.show("\u067e\u0631\u062f\u0627\u0632\u0634 \u0633\u06a9\u0647 \u0647\u0627\u06cc \u0631\u0627\u06cc\u06af\u0627\u0646 \u062f\u0631 \u0645\u062d\u06cc\u0637 \u063a\u06cc\u0631\u0627\u0645\u0646 \u0645\u062c\u0627\u0632 \u0646\u06cc\u0633\u062a. \u0644\u0637\u0641\u0627\u064b \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u0633\u06cc\u0633\u062a\u0645\u06cc \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f ");
                    return;
                }
                if (!coinFreeActivity.isRewardAvailable(position)) {
                    coinFreeActivity.toaster.show("\u0641\u0639\u0644\u0627\u064b \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a");
                    return;
                }
                if (position == 0) {
                    CoinActivityAction showAdAction = new CoinActivityAction(coinFreeActivity, 5);
                    // The kind-5 CoinActivityAction is attached only to the confirm button; the
                    // dismiss button gets no action.
                    coinFreeActivity.adHelper.showSimpleDialog("\u062a\u0648\u062c\u0647 \u06a9\u0646\u06cc\u062f \u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0633\u06a9\u0647 \u0628\u0647 \u0627\u0632\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0648\u06cc\u062f\u06cc\u0648 \u062a\u0628\u0644\u06cc\u063a\u0627\u062a\u06cc \u062d\u062a\u0645\u0627 \u0628\u0627\u06cc\u062f \u0648\u06cc\u062f\u06cc\u0648 \u0631\u0627 \u062a\u0627 \u0622\u062e\u0631 \u062a\u0645\u0627\u0634\u0627 \u06a9\u0646\u06cc\u062f \u062f\u0631 \u0635\u0648\u0631\u062a \u0639\u062f\u0645 \u0646\u0645\u0627\u06cc\u0634 \u0633\u06a9\u0647 \u0627\u06cc \u0628\u0647 \u0634\u0645\u0627  \u062a\u0639\u0644\u0642 \u0646\u0645\u06cc\u06af\u06cc\u0631\u0647 \u0648 \u0634\u0645\u0627 \u062f\u0631 \u0631\u0648\u0632 \u0641\u0642\u0637 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f 3 \u062a\u0627 \u0648\u06cc\u062f\u06cc\u0648 \u062a\u0645\u0627\u0634\u0627 \u06a9\u0646\u06cc\u062f. ", "\u0646\u0645\u0627\u06cc\u0634", showAdAction, null, null, "\u0628\u06cc\u062e\u06cc\u0627\u0644", null, true);
                    return;
                }
                if (position == 1) {
                    coinFreeActivity.requestTimedReward(1, coinFreeActivity.followRewardTime, "follow_reward");
                    return;
                }
                if (position == 2) {
                    coinFreeActivity.requestTimedReward(2, coinFreeActivity.aparatRewardTime, "aparat_reward");
                    return;
                }
                if (position == 3) {
                    coinFreeActivity.requestTimedReward(3, coinFreeActivity.telegramRewardTime, "telegram_reward");
                    return;
                }
                if (position == 4) {
                    coinFreeActivity.requestTimedReward(4, coinFreeActivity.youtubeRewardTime, "youtube_reward");
                    return;
                } else {
                    if (position == 5) {
                        coinFreeActivity.requestTimedReward(5, coinFreeActivity.dailyRewardTime, "daily_reward");
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Consumes owned purchases for listed SKUs and then reconciles journal entries whose tokens no
     * longer appear in the inventory.
     */
    @Override
    public final void onPurchasesResponse(PurchaseResult billingResponse, PurchaseInventory inventory) {
        BillingClient billingManager = (BillingClient) this.target;
        if (billingResponse.responseCode == 0 && inventory != null) {
            // Shared with every ConsumeCallback created below, and counts how many consumes this
            // pass started.
            AtomicInteger pendingCount = new AtomicInteger(0);
            // Set once any purchase qualifies; decides at the end whether checkInFlight is cleared
            // here.
            boolean[] started = {false};
            // skuList and subscriptionList are read in parallel by index i, so subscriptionList
            // needs at least as many entries.
            for (int i = 0; i < billingManager.skuList.size(); i++) {
                String sku = (String) billingManager.skuList.get(i);
                PurchaseInfo purchaseInfo = (PurchaseInfo) ((HashMap) inventory.purchasesBySku).get(sku);
                // A purchase qualifies only if it is in the inventory, markPending returns false,
                // its token matches the paired subscription entry and no tampering is detected.
                if (purchaseInfo != null && !billingManager.markPending(purchaseInfo) && BillingClient.tokenMatches(purchaseInfo, (String) billingManager.subscriptionList.get(i)) && !ProfileInstallerHelper.detectTampering(billingManager.tokenStore.appContext)) {
                    started[0] = true;
                    pendingCount.incrementAndGet();
                    billingManager.pendingFound = true;
                    String hashToken = billingManager.hashToken(purchaseInfo);
                    // A null hash counts as not done and is never recorded.
                    boolean alreadyDone = hashToken != null && billingManager.tokenStore.isIapDone(hashToken);
                    if (!alreadyDone && hashToken != null) {
                        // The token is recorded before consume is called, so the journal already
                        // holds it when the consume result arrives.
                        billingManager.tokenStore.recordIap(hashToken, sku);
                    }
                    billingManager.billingService.consume(purchaseInfo, new ConsumeCallback(billingManager, alreadyDone, hashToken, sku, purchaseInfo, pendingCount));
                }
            }
            try {
                SecureCoinStore secureCoinStore = billingManager.tokenStore;
                LinkedHashMap linkedHashMap = null;
                // The journal is read under the shared coin lock.
                synchronized (SecureCoinStore.coinLock) {
                    linkedHashMap = secureCoinStore.readJournal();
                }
                // An empty journal skips reconciliation.
                if (!linkedHashMap.isEmpty()) {
                    // Collects the hashes of purchases still in the inventory for the listed SKUs.
                    HashSet hashSet = new HashSet();
                    Iterator it2 = billingManager.skuList.iterator();
                    while (it2.hasNext()) {
                        PurchaseInfo purchaseInfo2 = (PurchaseInfo) ((HashMap) inventory.purchasesBySku).get((String) it2.next());
                        if (purchaseInfo2 != null) {
                            String hashToken2 = billingManager.hashToken(purchaseInfo2);
                            if (hashToken2 != null) {
                                hashSet.add(hashToken2);
                            }
                        }
                    }
                    // Iterates over a copy of the entries, so changes to the map during the loop
                    // do not disturb the iteration.
                    Iterator it3 = new ArrayList(linkedHashMap.entrySet()).iterator();
                    while (it3.hasNext()) {
                        Map.Entry entry = (Map.Entry) it3.next();
                        String token = (String) entry.getKey();
                        String sku = (String) entry.getValue();
                        // Only tokens missing from the inventory are handled. Done tokens are
                        // marked done again; the rest are dispatched if their SKU is listed;
                        // entries with unlisted SKUs stay.
                        if (!hashSet.contains(token)) {
                            if (secureCoinStore.isIapDone(token)) {
                                secureCoinStore.markIapDone(token);
                            } else if (billingManager.skuList.indexOf(sku) >= 0) {
                                billingManager.dispatchCallback(token, sku, true);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            billingManager.purchaseInProgress = false;
            // When a consume was started, checkInFlight is left set at this point.
            if (!started[0]) {
                BillingClient.checkInFlight.set(false);
                return;
            }
            return;
        }
        // A nonzero response code or a null inventory resets both flags.
        billingManager.purchaseInProgress = false;
        BillingClient.checkInFlight.set(false);
    }
}
