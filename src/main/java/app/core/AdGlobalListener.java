package app.core;

import android.top.Ps2Games.Activityse.CoFxxx;

import com.adivery.sdk.AdiveryListener;

/**
 * The older free-coins screen's listener on the ad SDK: a rewarded video watched to the end is
 * counted and credited on the server time.
 */
public final class AdGlobalListener extends AdiveryListener {
    public final CoFxxx activity;

    public AdGlobalListener(CoFxxx activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed(String placementId, boolean isRewarded) {
        if (!activity.videoAdPlacementId.equals(placementId) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isRewarded) {
            activity.toaster.show("ویدیو تا آخر دیده نشد؛ سکه ای تعلق نگرفت");
            return;
        }
        activity.adController.fetchServerTime(0, new TimedAction(activity, 3, null));
    }
}
