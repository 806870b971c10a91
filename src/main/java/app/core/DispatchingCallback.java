package app.core;

import android.content.Context;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.top.Ps2Games.Activityse.CoFxxx;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Activityse.MainActivity;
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
public final class DispatchingCallback implements TaskCompleteListener, PurchaseQueryListener, ItemActionListener, ActivityResultHandler {
    /**
     * Each kind expects a specific target type, and a mismatched kind and target fails with
     * ClassCastException at the cast.
     */
    public final Object target;
    public final int kind;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The default kind expects an ItemListController whose itemCallback targets a HostActivity,
     * and kind 3 expects a CoFxxx.
     */
    @Override
    public final void handleAction(int position) {
        switch (this.kind) {
            default: {
                DispatchingCallback dispatchingCallback = ((ItemListController) this.target).itemCallback;
                if (dispatchingCallback != null) {
                    HostActivity hostActivity = (HostActivity) dispatchingCallback.target;
                    SearchController searchController = hostActivity.searchController;
                    // While search is expanded, a tap only collapses it and opens nothing.
                    if (!searchController.searchActive) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Ignore taps that come within 800 ms of the previous one
                        if (currentTimeMillis - hostActivity.lastClickTime >= 800) {
                            hostActivity.lastClickTime = currentTimeMillis;
                            // No new item starts while a download or extraction runs; the dialog
                            // offers to stop it instead.
                            DownloadController downloadController = (DownloadController) DownloadRegistry.getInstance().activeTask;
                            if (downloadController != null && (downloadController.downloading || downloadController.extracting)) {
                                // The active task is read again, and if it has become null the tap
                                // is dropped without a dialog.
                                DownloadController downloadController2 = (DownloadController) DownloadRegistry.getInstance().activeTask;
                                if (downloadController2 != null) {
                                    NetworkDialogManager networkDialogManager = HostActivity.errorDialogHelper;
                                    HostArgAction stopAction = new HostArgAction(hostActivity, 4, downloadController2);
                                    networkDialogManager.showSimpleDialog("\u06cc\u06a9 \u0639\u0645\u0644\u06cc\u0627\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u06cc\u0627 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u062f\u0631 \u067e\u0633 \u0632\u0645\u06cc\u0646\u0647 \u062f\u0631 \u062d\u0627\u0644 \u0627\u0646\u062c\u0627\u0645 \u0627\u0633\u062a. \u0627\u0628\u062a\u062f\u0627 \u0622\u0646 \u0631\u0627 \u0645\u062a\u0648\u0642\u0641 \u06a9\u0646\u06cc\u062f \u0633\u067e\u0633 \u0639\u0645\u0644\u06cc\u0627\u062a \u062c\u062f\u06cc\u062f \u0631\u0627 \u0622\u063a\u0627\u0632 \u0646\u0645\u0627\u06cc\u06cc\u062f.", "\u062a\u0648\u0642\u0641 \u0639\u0645\u0644\u06cc\u0627\u062a", stopAction, null, null, "\u0627\u0646\u0635\u0631\u0627\u0641", null, true);
                                    return;
                                }
                                return;
                            }
                            // A selected tab or position beyond the loaded lists ends the tap
                            // silently.
                            int selectedIndex = hostActivity.categoryTabs.selectedIndex;
                            if (selectedIndex < hostActivity.categoryNames.size()) {
                                String str = (String) hostActivity.categoryNames.get(selectedIndex);
                                Category category = (Category) hostActivity.categories.get(str);
                                if (category != null) {
                                    ArrayList arrayList = category.items;
                                    if (arrayList != null && position < arrayList.size()) {
                                        String str2 = ((ItemRecord) category.items.get(position)).id;
                                        // A missing flag parses as false, so only an explicit
                                        // "true" skips the free and price checks and opens the
                                        // item directly.
                                        if (!Boolean.parseBoolean(hostActivity.itemFlags.get(str2))) {
                                            ItemRecord itemRecord = hostActivity.findItem(str2);
                                            if (itemRecord == null) {
                                                HostActivity.errorDialogHelper.showServerErrorDialog();
                                                return;
                                            }
                                            if (itemRecord.free) {
                                                HostActivity.errorDialogHelper.showConnectingDialog();
                                                hostActivity.openItem(str2);
                                                return;
                                            }
                                            int price = itemRecord.price;
                                            // A non-free item priced 0 is treated as bad server
                                            // data, not as a free unlock.
                                            if (price == 0) {
                                                HostActivity.errorDialogHelper.showServerErrorDialog();
                                                return;
                                            }
                                            UnlockAction unlockAction = new UnlockAction(price, hostActivity, str2);
                                            HostAction storeAction = new HostAction(hostActivity, 4);
                                            NetworkDialogManager networkDialogManager2 = HostActivity.errorDialogHelper;
                                            SpannableString spannableString = new SpannableString(String.format("\u0645\u0642\u062f\u0627\u0631 \u0633\u06a9\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u06cc\u062a\u0627 %d \u0633\u06a9\u0647 \u0645\u06cc\u0628\u0627\u0634\u062f \u0627\u06af\u0631 \u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f \u0628\u0647 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f \u0648 \u0633\u06a9\u0647 \u0647\u0627\u06cc \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u0631\u0627 \u06a9\u0633\u0628 \u06a9\u0646\u06cc\u062f", Integer.valueOf(price)));
                                            // Highlight the price, which starts at character 36 of the message
                                            int length = String.valueOf(price).length() + 36;
                                            // -256 is opaque yellow (0xFFFFFF00) and 33 is
                                            // SPAN_EXCLUSIVE_EXCLUSIVE; a price of 150 colours
                                            // characters 36 to 39.
                                            spannableString.setSpan(new ForegroundColorSpan(-256), 36, length, 33);
                                            networkDialogManager2.showSimpleDialog(spannableString, "\u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u06cc\u062a\u0627", unlockAction, null, null, "\u0641\u0631\u0648\u0634\u06af\u0627\u0647", storeAction, true);
                                            return;
                                        }
                                        hostActivity.openItem(str2);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    searchController.collapseSearch();
                    return;
                }
                return;
            }
            case 3: {
                CoFxxx coinFreeActivity = (CoFxxx) this.target;
                // The tampering check runs before anything else, so it blocks every position.
                if (ProfileInstallerHelper.detectTampering(coinFreeActivity.coinStore.appContext)) {
                    coinFreeActivity.toaster.show("\u067e\u0631\u062f\u0627\u0632\u0634 \u0633\u06a9\u0647 \u0647\u0627\u06cc \u0631\u0627\u06cc\u06af\u0627\u0646 \u062f\u0631 \u0645\u062d\u06cc\u0637 \u063a\u06cc\u0631\u0627\u0645\u0646 \u0645\u062c\u0627\u0632 \u0646\u06cc\u0633\u062a. \u0644\u0637\u0641\u0627\u064b \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u0633\u06cc\u0633\u062a\u0645\u06cc \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f ");
                    return;
                }
                if (!coinFreeActivity.isRewardAvailable(position)) {
                    coinFreeActivity.toaster.show("\u0641\u0639\u0644\u0627\u064b \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a");
                    return;
                }
                // Position 0 asks before showing an ad, positions 1 to 5 each use their own
                // timestamp and key, and any other position is ignored.
                if (position == 0) {
                    CoinActivityAction showAdAction = new CoinActivityAction(coinFreeActivity, 5);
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
     * A failed task is ignored. A token is sent only when it differs from last_sent_token, so with
     * nothing stored yet the first token is always sent.
     */
    @Override
    public final void onComplete(PendingTask task) {
        TokenSync tokenSync = (TokenSync) this.target;
        if (!task.isSuccessful()) {
            task.getException();
        } else {
            String token = (String) task.getResult();
            String lastSentToken = ((Context) tokenSync.context).getSharedPreferences("fcm_prefs", 0).getString("last_sent_token", null);
            if (token != null && !token.equals(lastSentToken)) {
                TokenUploadTask uploadTask = new TokenUploadTask(6, tokenSync, token, false);
                ConfigApi configApi = (ConfigApi) tokenSync.api;
                ResponseCallback callback = new ResponseCallback(uploadTask, 1);
                RemoteFileClient client = (RemoteFileClient) configApi.client;
                // The notification config file is fetched first, and the upload task runs from its
                // callback; last_sent_token is not written here.
                client.fetch("Notif/notifUrl.json", new FetchRequest(client, "Notif/notifUrl.json", callback, 1));
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityOutcome outcome = (ActivityOutcome) obj;
        int ignored = MainActivity.DEFAULT_INDEX;
        MainActivity mainActivity = (MainActivity) this.target;
        // -1 is Activity.RESULT_OK
        if (outcome.resultCode == -1) {
            mainActivity.resultHandler.deliver(outcome.data);
        } else {
            mainActivity.resultHandler.deliver(null);
        }
    }

    /**
     * skuList and subscriptionList are read by the same index, so subscriptionList must be at
     * least as long.
     */
    @Override
    public final void onPurchasesResponse(BillingResponse billingResponse, PurchaseInventory inventory) {
        BillingManager billingManager = (BillingManager) this.target;
        if (billingResponse.responseCode == 0 && inventory != null) {
            AtomicInteger pendingCount = new AtomicInteger(0);
            boolean[] started = {false};
            for (int i = 0; i < billingManager.skuList.size(); i++) {
                String sku = (String) billingManager.skuList.get(i);
                PurchaseInfo purchaseInfo = (PurchaseInfo) ((HashMap) inventory.purchasesBySku).get(sku);
                // A purchase qualifies only if it is not already pending, its token matches, and
                // no tampering is detected.
                if (purchaseInfo != null && !billingManager.markPending(purchaseInfo) && BillingManager.tokenMatches(purchaseInfo, (String) billingManager.subscriptionList.get(i)) && !ProfileInstallerHelper.detectTampering(billingManager.tokenStore.appContext)) {
                    started[0] = true;
                    pendingCount.incrementAndGet();
                    billingManager.pendingFound = true;
                    String hashToken = billingManager.hashToken(purchaseInfo);
                    boolean alreadyDone = hashToken != null && billingManager.tokenStore.isPurchaseDone(hashToken);
                    // The purchase is journaled before consume starts, so a lost consume outcome
                    // can be recovered by the pass below.
                    if (!alreadyDone && hashToken != null) {
                        billingManager.tokenStore.recordPurchase(hashToken, sku);
                    }
                    billingManager.billingService.consume(purchaseInfo, new PurchaseCallback(billingManager, alreadyDone, hashToken, sku, purchaseInfo, pendingCount));
                }
            }
            try {
                SecureCoinStore secureCoinStore = billingManager.tokenStore;
                LinkedHashMap linkedHashMap = null;
                synchronized (SecureCoinStore.journalLock) {
                    linkedHashMap = secureCoinStore.loadJournal();
                }
                if (!linkedHashMap.isEmpty()) {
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
                    // The journal is iterated over a copy so that callbacks may change it. Entries
                    // absent from the inventory are marked done, or replayed if their sku is still
                    // offered.
                    Iterator it3 = new ArrayList(linkedHashMap.entrySet()).iterator();
                    while (it3.hasNext()) {
                        Map.Entry entry = (Map.Entry) it3.next();
                        String token = (String) entry.getKey();
                        String sku = (String) entry.getValue();
                        if (!hashSet.contains(token)) {
                            if (secureCoinStore.isPurchaseDone(token)) {
                                secureCoinStore.markPurchaseDone(token);
                            } else if (billingManager.skuList.indexOf(sku) >= 0) {
                                billingManager.dispatchCallback(token, sku, true);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            billingManager.purchaseInProgress = false;
            // When a consume was started, checkInFlight is left set here.
            if (!started[0]) {
                BillingManager.checkInFlight.set(false);
                return;
            }
            return;
        }
        // An error response or a missing inventory resets both flags at once.
        billingManager.purchaseInProgress = false;
        BillingManager.checkInFlight.set(false);
    }
}
