// Stand-in for outside code that can't be had here (see the class comment below).
package com.adivery.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Adivery SDK's banner view (outside code that can't be had here): a plain
 * FrameLayout. {@link #loadAd()} reports a load only for a placement a test made ready through
 * {@link Adivery#makeBannerAdReady(String)}, and an error otherwise.
 */
public class AdiveryBannerAdView extends FrameLayout {
    private String placementId;
    private AdiveryAdListener listener;

    public AdiveryBannerAdView(Context context) {
        super(context);
    }

    public AdiveryBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(AdiveryAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdiveryAdListener l = listener;
        final boolean ready = placementId != null && Adivery.readyBanners.contains(placementId);
        if (l == null) return;
        Adivery.mainHandler.post(() -> {
            if (ready) l.onAdLoaded(); else l.onError("No ad available for " + placementId);
        });
    }
}
