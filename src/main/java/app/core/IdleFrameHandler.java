package app.core;

import android.os.MessageQueue;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.R;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryBannerAdView;

/**
 * Performs the ad SDK setup once, the first time the message queue goes idle.
 */
public final class IdleFrameHandler implements MessageQueue.IdleHandler {
    public final IdleFrameCallback host;

    public IdleFrameHandler(IdleFrameCallback host) {
        this.host = host;
    }

    @Override
    public final boolean queueIdle() {
        CoinFreeActivity activity = host.activity;
        // Nothing is set up if the activity is already finishing or destroyed when the queue
        // idles.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            int instanceState = CoinFreeActivity.instanceState;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Adivery.configure(activity.getApplication(), activity.adiveryAppId);
                Adivery.prepareRewardedAd(activity, activity.rewardedPlacementId);
                AdiveryBannerAdView view = (AdiveryBannerAdView) activity.findViewById(R.id.banner_ad2);
                if (view == null) {
                    Adivery.addGlobalListener(activity.globalListener = new AdiveryEventListener(activity));
                } else {
                    view.setPlacementId(activity.bannerPlacementId);
                    view.setBannerAdListener(new BannerListener());
                    // The banner task runs 600 ms later on the activity's handler.
                    activity.handler.postDelayed(new ActivityTask(activity, 7, view), 600L);
                    Adivery.addGlobalListener(activity.globalListener = new AdiveryEventListener(activity));
                }
            }
        }
        // Returning false removes this handler from the queue, so it runs only once.
        return false;
    }
}
