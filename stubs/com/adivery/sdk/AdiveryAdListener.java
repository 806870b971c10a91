// Stand-in for outside code that can't be had here (see the class comment below).
package com.adivery.sdk;

/**
 * Stand-in for the Adivery SDK's per-ad listener (outside code that can't be had here), all
 * callbacks empty by default.
 */
public abstract class AdiveryAdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onError(String reason) {
    }
}
