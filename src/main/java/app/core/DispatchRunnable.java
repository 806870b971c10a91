/*
 * Runs one of several unrelated actions chosen by an integer code, so one Runnable class can be
 * posted to handlers, started on threads or used as an animation end action. Some cases chain into
 * others: the size probe of case 3 posts a case 2 runnable per waiting callback onto the main
 * handler, and the menu rebuild of case 5 starts a case 4 runnable on a new thread to register the
 * keys it collected. The three fields are set once in the constructor and only read in run, so
 * each instance performs the same single action every time it runs.
 */
package app.core;

import com.google.gson.JsonObject;

import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One Runnable whose action is picked by type. Target and payload are cast per case, so a wrong
 * pairing fails with ClassCastException when run, not when built. Other types do nothing.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; only 2, 3, 4, 5, 7, 21, 23, 25 and 26 have one.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * Takes target first and type second, unlike the field order; calls such as new
     * DispatchRunnable(callback, 2, size) follow this order.
     */
    public DispatchRunnable(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 2:
                // Case 2 hands a Long size to a waiting callback; case 3 creates these with the
                // probed size.
                DelayedValueSetter durationCallback = (DelayedValueSetter) target;
                Long l = (Long) payload;
                durationCallback.updateValue(l);
                break;
            case 3:
            // Case 3 finds the size of the resource named by the payload key and reports it. Every
            // exit other than success calls markFailed with the untrimmed key, and the catch turns
            // any exception from the resolver, the probe or the casts into the same failure.
            GmSizeCache track1 = (GmSizeCache) target;
            String track_id_2 = (String) payload;
            try {
                String track1Id = track_id_2;
                if (track1Id == null) {

                    track1.markFailed(track_id_2);
                    break;
                }

                // The trimmed copy is used only for the scheme checks and the fetch; cache, prefs
                // and callbacks stay keyed by the original string, so " abc" and "abc" are
                // separate entries.
                String cleanId = track1Id.trim();
                if (cleanId.regionMatches(true, 0, "http://", 0, 7)) {

                    track1.markFailed(track_id_2);
                    break;
                }

                // Anything other than an https address is resolved first
                String downloadUrl = cleanId;
                // Sources that are not https are server keys, resolved to a temporary URL first.
                // A null or empty result counts as failure.
                if (!cleanId.regionMatches(true, 0, "https://", 0, 8)) {
                    downloadUrl = track1.resolver.fetchTempUrl(cleanId);
                }
                if (downloadUrl == null || downloadUrl.isEmpty()) {

                    track1.markFailed(track_id_2);
                    break;
                }

                long downloadedDuration = GmSizeCache.probeSize(downloadUrl);
                // A size of zero or less is treated as failure.
                if (downloadedDuration <= 0) {

                    track1.markFailed(track_id_2);
                    break;
                }

                // The size goes to the memory cache and to prefs as size, a bar, then the current
                // millis; a size of 2048 is stored as "2048|" followed by the time.
                track1.memoryCache.put(track_id_2, downloadedDuration);
                track1.prefs.edit().putString(track_id_2, downloadedDuration + "|" + System.currentTimeMillis()).apply();
                List callbacks;
                // The callback list is removed while holding the cache's monitor, and the posting
                // below happens after the lock is released.
                synchronized (track1) {
                    callbacks = (List) track1.waitingCallbacks.remove(track_id_2);
                }
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        // Each waiting callback gets its own case 2 runnable on the main handler,
                        // all with the same size.
                        track1.mainHandler.post(new DispatchRunnable(callback, 2, downloadedDuration));
                    }
                }
            } catch (Exception e) {

                track1.markFailed(track_id_2);
            }
            break;

                case 4:
                // Case 4 registers each key in the payload list that is not yet tracked. A
                // non-string element or a null store throws, the catch swallows it and keys
                // registered before it stay registered.
                SecureCoinStore purchaseManager = (SecureCoinStore) target;
                ArrayList productIdLists = (ArrayList) payload;
                DialogUtils networkClient = GMddd.coinDialogs;
                try {
                    // Throws NullPointerException for a null store, which the catch below absorbs.
                    purchaseManager.getClass();
                    int totalProducts = productIdLists.size();
                    int index = 0;
                    boolean productAdded = false;
                    while (index < totalProducts) {
                        Object productId = productIdLists.get(index++);
                        String asString = (String) productId;
                        if (purchaseManager.isTrackedKey(asString)) {
                            continue;
                        }
                        purchaseManager.trackKey(asString);
                        productAdded = true;
                    }
                    // The backup is marked dirty only when at least one new key was added, so
                    // running again with the same list changes nothing.
                    if (productAdded) {
                        BackupManager.markDirty(purchaseManager.appContext);
                        break;
                    }
                    break;
                } catch (Exception ignored) {
                    break;
                }
            case 5:
                // Case 5 rebuilds the menu: it clears every item collection, builds the layout
                // from the JSON, registers item keys, fills the header views, fades the lists in
                // and restores focus.
                StartAction navFragment = (StartAction) target;
                JsonObject gameLayoutData = (JsonObject) payload;
                GMddd.coinDialogs.dismissAll();
                GMddd gameMenuActivity = (GMddd) navFragment.activity;
                gameMenuActivity.displayItems.clear();
                ArrayList<GameItem> flatItems = gameMenuActivity.allItems;
                flatItems.clear();
                gameMenuActivity.itemMap.clear();
                gameMenuActivity.orderedKeys.clear();
                HashMap<Integer, List<CardData>> sectionMap = gameMenuActivity.sectionItems;
                sectionMap.clear();
                gameMenuActivity.scheduleScrollSync(-1);

                MenuHeader finalizedLayout;
                try {
                    // Runs after the clears, so the collections read below hold only what this
                    // build added.
                    finalizedLayout = gameMenuActivity.buildLayout(gameLayoutData);
                } catch (Exception e) {
                    // The cached layout could not be used: drop it and show the error screen
                    RequestSender handler = gameMenuActivity.networkClient.cache.sender;
                    // On failure the cached layout is dropped from the sender's cache and the
                    // static memory cache and its error flag is written before the error dialog;
                    // the return leaves the collections empty.
                    handler.evictCache("ps2/ps2gamesv100022/ItemAdapter.json");
                    RequestSender.memoryCache.remove("ps2/ps2gamesv100022/ItemAdapter.json");
                    handler.prefs.storeSecure("has_error_ps2/ps2gamesv100022/ItemAdapter.json", "false");
                    GMddd.coinDialogs.dismissAll();
                    GMddd.coinDialogs.showServerError();
                    return;
                }

                gameMenuActivity.refreshBilling();

                ArrayList<String> allFlatNames = new ArrayList<>();

                // Gathers keys of top-level items and titles of section extras; an exception keeps
                // whatever was gathered up to that point.
                try {
                    int count = flatItems.size();
                    for (int i = 0; i < count; i++) {
                        GameItem item = flatItems.get(i);
                        if (item != null && item.key != null) {
                            allFlatNames.add(item.key);
                        }
                    }

                    for (List<CardData> sectionList : sectionMap.values()) {
                        for (CardData section : sectionList) {
                            if (section != null && section.hasExtras()) {
                                ArrayList<PurchaseRecord> subItems = section.extras;
                                int subCount = subItems.size();
                                for (int j = 0; j < subCount; j++) {
                                    PurchaseRecord sub = subItems.get(j);
                                    if (sub != null && sub.title != null) {
                                        allFlatNames.add(sub.title);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                if (!allFlatNames.isEmpty()) {
                    SecureCoinStore billing = gameMenuActivity.coinStore;
                    if (billing != null) {
                        // Registration runs as case 4 on a thread named ps2-bk-reg; this method
                        // does not touch the list after handing it over.
                        new Thread(new DispatchRunnable(billing, 4, allFlatNames), "ps2-bk-reg").start();
                    }
                }
                TextView gmTitleTv = (TextView) gameMenuActivity.findViewById(R.id.gmTitle);
                TextView gmSubtitleTv = (TextView) gameMenuActivity.findViewById(R.id.gmSubtitle);
                if (gmTitleTv != null && finalizedLayout.title != null) {
                    gmTitleTv.setText(finalizedLayout.title);
                }
                View gmDotView = gameMenuActivity.findViewById(R.id.gmTitleDot);
                // The dot follows whether a title exists, even when the title view itself is
                // missing.
                if (gmDotView != null) {
                    gmDotView.setVisibility(
                            finalizedLayout.title != null ? View.VISIBLE : View.GONE
                    );
                }

                if (gmSubtitleTv != null && finalizedLayout.subtitle != null) {
                    gmSubtitleTv.setText(finalizedLayout.subtitle);
                }
                // Both lists become transparent before the adapter refresh and are faded to full
                // over 400 ms below, hiding the rebuild.
                gameMenuActivity.horizontalList.setAlpha(0f);
                gameMenuActivity.verticalList.setAlpha(0f);
                gameMenuActivity.horizontalAdapter.notifyDataSetChanged();
                // An empty display list is treated as a server error; otherwise the retry view is
                // hidden.
                if (gameMenuActivity.displayItems.isEmpty()) {
                    GMddd.coinDialogs.showServerError();
                } else {
                    NetworkHelper retryInfo = gameMenuActivity.retryState;
                    if (retryInfo != null) {
                        ((View) retryInfo.stateView).setVisibility(View.GONE);
                    }
                }

                // Focus the item of the running download, if it is still listed
                int focusIndex = -1;

                // A null value means there is no download, so focus stays at -1.
                DownloadController state = (DownloadController) AdManager.getInstance().value;
                String lastItemId;

                // Focus is restored only if the download is running or its archive is being
                // extracted, and its item is still listed.
                if (state != null &&
                        (state.isDownloading || state.isExtractPending) &&
                        (lastItemId = state.destinationDir) != null &&
                        !gameMenuActivity.orderedKeys.isEmpty()) {

                    GameItem matchedItem = gameMenuActivity.findItem(lastItemId);
                    if (matchedItem != null && matchedItem.section != null) {
                        // The section's position in orderedKeys, or -1 when the section is not
                        // listed.
                        focusIndex = gameMenuActivity.orderedKeys.indexOf(matchedItem.section);
                    }
                }

                SectionPager pager = gameMenuActivity.listPager;
                GameCardAdapter adapter = gameMenuActivity.horizontalAdapter;
                // Only an index above 0 moves the pager: with orderedKeys [A, B, C] and section C
                // the index is 2, set directly if the pager already reports it selected, otherwise
                // scrolled to. Section A gives 0, which takes the else branch and rescrolls to the
                // current selectedIndex.
                if (focusIndex > 0) {
                    if (pager.isSelected(focusIndex)) {
                        pager.selectedIndex = focusIndex;
                        pager.targetIndex = focusIndex;
                    } else {
                        pager.targetIndex = focusIndex;
                        pager.scrollToSection(focusIndex, adapter);
                    }
                } else {
                    // Throws NullPointerException here for a null pager, before the lambda that
                    // uses it is posted.
                    pager.getClass();
                    if (adapter != null && adapter.getItemCount() != 0) {
                        pager.tabList.post(() -> pager.tabList.scrollToPosition(pager.selectedIndex));
                    }
                }

                // Any found index, including 0, schedules MenuTask 7 after 300 ms when a download
                // controller exists.
                if (focusIndex >= 0 && gameMenuActivity.downloadController != null) {
                    gameMenuActivity.horizontalList.postDelayed(new MenuTask(gameMenuActivity, 7), 300L);
                }

                gameMenuActivity.horizontalList.post(new MenuTask(gameMenuActivity, 2));
                gameMenuActivity.horizontalList.animate().alpha(1f).setDuration(400).start();
                gameMenuActivity.verticalList.animate().alpha(1f).setDuration(400).start();
                gameMenuActivity.verticalList.post(new MenuTask(gameMenuActivity, 6));

                String pending = gameMenuActivity.pendingKey;
                if (pending != null) {
                    // focusItem runs at once, before the MenuTasks posted above get their turn.
                    gameMenuActivity.focusItem(pending);
                }
                break;

            case 7:
                // Case 7 releases the overlay, then empties the player root and detaches it from
                // its parent; a null root means only the release happens.
                PlayerOverlay2 fxHandler = (PlayerOverlay2) target;
                FrameLayout playerRoot = (FrameLayout) payload;
                fxHandler.release();

                if (playerRoot != null) {
                    playerRoot.removeAllViews();

                    // A parent that is not a ViewGroup leaves the root attached.
                    ViewGroup rootParentView = playerRoot.getParent() instanceof ViewGroup
                            ? ((ViewGroup) playerRoot.getParent())
                            : null;

                    if (rootParentView != null) {
                        rootParentView.removeView(playerRoot);
                    }
                }
                break;
            case 21:
             // Case 21 animates the splash button to full opacity and zero Y translation over 550
             // ms with deceleration; SplashTask 3 runs when the animation ends.
             Splashactivity activity = (Splashactivity) target;
            View btn = (TextView) payload;
                int stage = Splashactivity.INITIAL_STATE;
                btn.animate()
                    .alpha(1f)
                    .translationY((float) 0.0f)
                    .setDuration(550)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new SplashTask(activity, 3))
                    .start();
                break;

            case 23:
                StartAction failedLoader = (StartAction) target;
                Throwable throwa = (Throwable) payload;
                // Case 23 shows the throwable's message, which may be null, as the loader's error.
                failedLoader.showError(throwa.getMessage());
                break;
            case 25:

                // Case 25 tells the time sync its request failed; the payload exception is not
                // passed to onRequestFailed.
                TimeSync timeSync = (TimeSync) target;
                Exception error = (Exception) payload;
                Exception failure = new Exception("Time request failed after 3 tries", error);
                timeSync.onRequestFailed();
                break;
            case 26:
                // Case 26 passes the received time string on unchanged.
                TimeSync timeSync2 = (TimeSync) target;
                String string2 = (String) payload;
                timeSync2.onTimeReceived(string2);
                break;
        }
    }
}
