package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;

import com.adivery.sdk.AdiveryListener;

/**
 * The free-coins screen's listener on the ad SDK: a rewarded video of the screen's placement that
 * was watched to the end is counted and credited on the server time.
 */
public final class GlobalAdListener extends AdiveryListener {
    public final CoinFreeActivity activity;

    public GlobalAdListener(CoinFreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdShown(String placementId) {
        if (activity.rewardedAdPlacement.equals(placementId)) {
            activity.adShowing = true;
        }
    }

    @Override
    public void onRewardedAdClosed(String placementId, boolean isRewarded) {
        if (!activity.rewardedAdPlacement.equals(placementId)) {
            return;
        }
        activity.adShowing = false;
        activity.rewardGranted = isRewarded;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isRewarded) {
            activity.toaster.show("ویدیو تا آخر دیده نشد؛ سکه ای تعلق نگرفت", false);
            return;
        }
        activity.adManager.showServerDialog();
        activity.backgroundExecutor.fetchServerTime(0, new VideoLimitCallback(activity, 3, null));
    }

    @Override
    public void onError(String placementId, String reason) {
        if (activity.rewardedAdPlacement.equals(placementId)) {
            activity.adShowing = false;
        }
    }
}
