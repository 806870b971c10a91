package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;

/**
 * Video card, on the signed server time. Kind 4: the daily limit was reached; once the wait from
 * the last view is over the count is reset and the ad is asked for again, else the wait is
 * counted down. Kind 3: a rewarded video was watched to the end; it is counted and credited while
 * under the daily limit.
 */
public final class VideoLimitCallback implements TimeSync, CoinUpdateCallback {
    public final CoinFreeActivity activity;
    public final int kind;
    public final String lastViewTime;
    public int previousCount;

    public VideoLimitCallback(CoinFreeActivity activity, int kind, String lastViewTime) {
        this.activity = activity;
        this.kind = kind;
        this.lastViewTime = lastViewTime;
    }

    public int readCount() {
        final String value = activity.preferences.getSecureValue("video_count");
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    @Override
    public void onTimeReceived(String serverTime) {
        activity.adManager.dismissAll();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 3) {
            creditVideo(serverTime);
            return;
        }
        if (CoinFreeActivity.isEmptyOrZero(lastViewTime)) {
            activity.preferences.storeSecure("last_view_time", serverTime);
            activity.startCountdown(4, activity.videoRewardTime, "تا ویدیوی بعدی", true, false);
            return;
        }
        final long remaining = CoinFreeActivity.remainingTime(lastViewTime, serverTime, activity.videoRewardTime);
        if (remaining > 0) {
            activity.startCountdown(4, remaining, "تا ویدیوی بعدی", true, false);
            activity.toaster.show("سقف ویدیوهای امروز پر شده است", false);
            return;
        }
        activity.preferences.storeSecure("video_count", "0");
        activity.preferences.storeSecure("last_view_time", "0");
        activity.rewardPending[4] = false;
        activity.adapter.updateItem(4, 1, null, null, true);
        activity.updateVideoCount();
        activity.showVideoAd();
    }

    @Override
    public void onRequestFailed() {
        activity.adManager.dismissAll();
        if (kind == 3) {
            creditVideo(null);
            return;
        }
        activity.toaster.show("اتصال به سرور برقرار نشد؛ کمی بعد دوباره امتحان کنید", false);
    }

    // Without a server time the limit's wait starts at the next refresh.
    public void creditVideo(String serverTime) {
        previousCount = readCount();
        if (previousCount >= activity.videoDailyLimit || activity.videoRewardCoins <= 0) {
            return;
        }
        final int count = previousCount + 1;
        activity.preferences.storeSecure("video_count", String.valueOf(count));
        if (count >= activity.videoDailyLimit && serverTime != null) {
            activity.preferences.storeSecure("last_view_time", serverTime);
            activity.startCountdown(4, activity.videoRewardTime, "تا ویدیوی بعدی", true, false);
        }
        activity.claimCoins(activity.videoRewardCoins, this);
    }

    @Override
    public void onSuccess() {
        activity.updateVideoCount();
        activity.toaster.show("سکه ویدیو به کیف پول شما اضافه شد", true);
    }

    @Override
    public void onFailure() {
        activity.preferences.storeSecure("video_count", String.valueOf(previousCount));
        activity.updateVideoCount();
    }
}
