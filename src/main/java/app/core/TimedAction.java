package app.core;

import android.top.Ps2Games.Activityse.CoFxxx;

/**
 * Video row of the older free-coins screen, on the server time. Kind 4: three videos were seen;
 * once the wait from the last view is over the count is reset and the ad is asked for again.
 * Kind 3: a rewarded video was watched to the end and is counted and credited.
 */
public final class TimedAction implements TimeSync {
    public static final int DAILY_VIDEOS = 3;

    public final CoFxxx activity;
    public final int kind;
    public final String lastViewTime;

    public TimedAction(CoFxxx activity, int kind, String lastViewTime) {
        this.activity = activity;
        this.kind = kind;
        this.lastViewTime = lastViewTime;
    }

    public int readCount() {
        String value = activity.coinStore.getSecureValue("video_count");
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onTimeReceived(String serverTime) {
        activity.adHelper.hideConnectingDialog();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 3) {
            int count = readCount();
            if (count >= DAILY_VIDEOS || activity.rewardedCoins <= 0) {
                return;
            }
            activity.coinStore.storeSecure("video_count", String.valueOf(count + 1));
            if (count + 1 >= DAILY_VIDEOS) {
                activity.coinStore.storeSecure("last_view_time", serverTime);
            }
            int balance = activity.coinStore.addCoins(activity.rewardedCoins);
            activity.updateCountText(balance);
            activity.playResultAnimation(true);
            activity.adHelper.showCoinsAddedDialog(activity.rewardedCoins);
            return;
        }
        if (CoFxxx.isNullOrZero(lastViewTime)) {
            activity.coinStore.storeSecure("last_view_time", serverTime);
            activity.toaster.show("سقف ویدیوهای امروز پر شده است");
            return;
        }
        long remaining = CoFxxx.remainingSeconds(lastViewTime, serverTime, activity.videoRewardTime);
        if (remaining > 0) {
            activity.toaster.show("سقف ویدیوهای امروز پر شده است؛ " + remaining / 60 + " دقیقه دیگر تلاش کنید");
            return;
        }
        activity.coinStore.storeSecure("video_count", "0");
        activity.coinStore.storeSecure("last_view_time", "0");
        activity.showVideoAd();
    }

    @Override
    public void onRequestFailed() {
        activity.adHelper.hideConnectingDialog();
        activity.toaster.show("اتصال به سرور برقرار نشد؛ کمی بعد دوباره امتحان کنید");
    }
}
