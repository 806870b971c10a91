package app.core;

import android.top.Ps2Games.Activityse.CoFxxx;

/**
 * A social or daily row of the older free-coins screen was tapped; runs on the server time. A
 * social row with no start time opens its page; once its wait is over its coins are claimed. The
 * daily gift is claimed when its wait from the last claim is over.
 */
public final class RewardRequestAction implements TimeSync {
    public final CoFxxx activity;
    public final String timeKey;
    public final long limitSeconds;
    // 1 follow, 2 aparat, 3 telegram, 4 youtube, 5 daily.
    public final int type;

    public RewardRequestAction(CoFxxx activity, String timeKey, long limitSeconds, int type) {
        this.activity = activity;
        this.timeKey = timeKey;
        this.limitSeconds = limitSeconds;
        this.type = type;
    }

    @Override
    public void onTimeReceived(String serverTime) {
        activity.adHelper.hideConnectingDialog();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String status = RewardReporter.statusKey(timeKey, type);
        if (status != null && Boolean.parseBoolean(activity.coinStore.getSecureValue(status))) {
            activity.toaster.show("سکه این بخش قبلاً دریافت شده است");
            return;
        }
        String saved = activity.coinStore.getSecureValue(timeKey);
        if (CoFxxx.isNullOrZero(saved)) {
            if (type == 5) {
                activity.claimReward(timeKey, type, serverTime);
                return;
            }
            activity.coinStore.storeSecure(timeKey, serverTime);
            switch (type) {
                case 1:
                    activity.openInstagram();
                    break;
                case 2:
                    activity.openAparat();
                    break;
                case 3:
                    activity.openTelegram();
                    break;
                default:
                    activity.openYoutube();
                    break;
            }
            return;
        }
        long remaining = CoFxxx.remainingSeconds(saved, serverTime, limitSeconds);
        if (remaining > 0) {
            activity.toaster.show((type == 5 ? "تا دریافت سکه بعدی " : "در حال بررسی عضویت؛ ") + remaining / 60 + " دقیقه مانده است");
            return;
        }
        activity.claimReward(timeKey, type, serverTime);
    }

    @Override
    public void onRequestFailed() {
        activity.adHelper.hideConnectingDialog();
        activity.toaster.show("اتصال به سرور برقرار نشد؛ کمی بعد دوباره امتحان کنید");
    }
}
