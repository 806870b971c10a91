// Stand-in for outside code that can't be had here (see the class comment below).
package com.adivery.sdk;

/**
 * Stand-in for the Adivery SDK's global listener (outside code that can't be had here): the
 * rewarded-ad callbacks the app overrides, all empty by default.
 */
public abstract class AdiveryListener {
    public void onRewardedAdLoaded(String placementId) {
    }

    public void onRewardedAdShown(String placementId) {
    }

    public void onRewardedAdClosed(String placementId, boolean isRewarded) {
    }

    public void onError(String placementId, String reason) {
    }
}
