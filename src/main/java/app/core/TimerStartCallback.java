package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;

/**
 * A social or daily card was tapped; runs on the signed server time. A social card with no start
 * time opens its page and starts the check timer; once the timer has run out its coins are
 * claimed. The daily gift is claimed when its wait is over and starts the next wait.
 */
public final class TimerStartCallback implements TimeSync {
    public final CoinFreeActivity activity;
    public final String keyPrefix;
    public final long totalDuration;
    // Timer type: 1 follow, 2 aparat, 3 telegram, 4 youtube, 5 daily.
    public final int type;

    public TimerStartCallback(CoinFreeActivity activity, String keyPrefix, long totalDuration, int type) {
        this.activity = activity;
        this.keyPrefix = keyPrefix;
        this.totalDuration = totalDuration;
        this.type = type;
    }

    public static int cardFor(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 0;
            case 4:
                return 2;
            default:
                return 5;
        }
    }

    @Override
    public void onTimeReceived(String serverTime) {
        activity.adManager.dismissAll();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final int card = cardFor(type);
        final boolean daily = type == 5;
        // A social reward is paid once.
        if (!daily && activity.isSocialLinked(keyPrefix, type)) {
            activity.toaster.show("سکه این بخش قبلاً دریافت شده است", false);
            return;
        }
        final String saved = activity.preferences.getSecureValue(keyPrefix);
        if (CoinFreeActivity.isEmptyOrZero(saved)) {
            if (daily) {
                activity.preferences.storeSecure(keyPrefix, serverTime);
                activity.claimReward(keyPrefix, type, "هدیه روزانه به کیف پول شما اضافه شد");
                return;
            }
            activity.preferences.storeSecure(keyPrefix, serverTime);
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
            activity.startCountdown(card, totalDuration, "در حال بررسی عضویت", false, true);
            return;
        }
        final long remaining = CoinFreeActivity.remainingTime(saved, serverTime, totalDuration);
        if (remaining > 0) {
            activity.startCountdown(card, remaining, daily ? "تا دریافت سکه بعدی" : "در حال بررسی عضویت", daily, true);
            return;
        }
        if (daily) {
            activity.preferences.storeSecure(keyPrefix, serverTime);
            activity.claimReward(keyPrefix, type, "هدیه روزانه به کیف پول شما اضافه شد");
        } else {
            activity.claimReward(keyPrefix, type, "سکه\u200cها به کیف پول شما اضافه شد");
        }
    }

    @Override
    public void onRequestFailed() {
        activity.adManager.dismissAll();
        activity.toaster.show("اتصال به سرور برقرار نشد؛ کمی بعد دوباره امتحان کنید", false);
    }
}
