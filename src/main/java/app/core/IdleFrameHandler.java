/*
 * Sets up Adivery ads for a CoinFreeActivity once the main thread's message queue goes idle, so
 * this work waits until pending UI work has run. It configures the SDK with the activity's app key
 * and preloads a rewarded ad. If the layout has a banner view, it also schedules that banner's
 * load. In both cases it registers a GlobalAdListener and stores it on the activity.
 */
package app.core;

import android.os.MessageQueue;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.R;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;

public final class IdleFrameHandler implements MessageQueue.IdleHandler {
    public final IdleFrameCallback host;

    public IdleFrameHandler(IdleFrameCallback host) {
        this.host = host;
    }

    @Override
    public final boolean queueIdle() {
        CoinFreeActivity activity = host.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Adivery.configure(activity.getApplication(), activity.appKey);
                Adivery.prepareRewardedAd(activity, activity.rewardedAdPlacement);
                AdiveryBannerAdView view = (AdiveryBannerAdView) activity.findViewById(R.id.banner_ad2);
                if (view == null) {
                    Adivery.addGlobalListener(activity.adListener = new GlobalAdListener(activity));
                } else {
                    view.setPlacementId(activity.extraKey);
                    view.setBannerAdListener(new AdiveryAdListener() {
                    });
                    // The banner loads 600 ms later, and the activity is checked again because it
                    // may have finished during the delay.
                    activity.handler.postDelayed(() -> {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            view.loadAd();
                        }
                    }, 600L);
                    Adivery.addGlobalListener(activity.adListener = new GlobalAdListener(activity));
                }
            }
        }
        // Returning false removes this handler from the queue, so the setup runs only once.
        return false;
    }
}
