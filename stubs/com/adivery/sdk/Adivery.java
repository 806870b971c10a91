// Stand-in for outside code that can't be had here (see the class comment below).
package com.adivery.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Adivery ad SDK (an ad service that can't be had here), with only the members
 * the app calls. It loads no ad by itself: an ad is ready only after a test's own call to
 * {@link #makeRewardedAdReady(String)} or {@link #makeBannerAdReady(String)}. Showing a ready
 * rewarded ad reports it shown and then closed with the reward to every registered listener, on
 * the main thread.
 */
public final class Adivery {
    static final List<AdiveryListener> listeners = new CopyOnWriteArrayList<>();
    static final Set<String> readyRewarded = ConcurrentHashMap.newKeySet();
    static final Set<String> readyBanners = ConcurrentHashMap.newKeySet();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String appId;

    private Adivery() {
    }

    public static void configure(Application application, String appId) {
        Adivery.appId = appId;
    }

    /** Asks for a rewarded ad; the stand-in has no ad network, so none becomes ready here. */
    public static void prepareRewardedAd(Context context, String placementId) {
    }

    public static boolean isLoaded(String placementId) {
        return placementId != null && readyRewarded.contains(placementId);
    }

    public static void showAd(String placementId) {
        if (placementId == null || !readyRewarded.remove(placementId)) {
            mainHandler.post(() -> {
                for (AdiveryListener l : listeners) l.onError(placementId, "Ad is not loaded");
            });
            return;
        }
        mainHandler.post(() -> {
            for (AdiveryListener l : listeners) l.onRewardedAdShown(placementId);
            for (AdiveryListener l : listeners) l.onRewardedAdClosed(placementId, true);
        });
    }

    public static void addGlobalListener(AdiveryListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeGlobalListener(AdiveryListener listener) {
        listeners.remove(listener);
    }

    /** Test hook: makes a rewarded ad ready for the placement and reports it loaded. */
    public static void makeRewardedAdReady(String placementId) {
        readyRewarded.add(placementId);
        for (AdiveryListener l : listeners) l.onRewardedAdLoaded(placementId);
    }

    /** Test hook: lets the next banner load for the placement succeed. */
    public static void makeBannerAdReady(String placementId) {
        readyBanners.add(placementId);
    }
}
