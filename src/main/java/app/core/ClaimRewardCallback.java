package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;

/**
 * After a social or daily reward was credited: a social card is marked done for good, the daily
 * gift starts its next wait. A failed credit clears the daily start time so it can be claimed
 * again.
 */
public final class ClaimRewardCallback implements CoinUpdateCallback {
    public final CoinFreeActivity activity;
    public final String keyPrefix;
    public final String toastMessage;
    public final int type;
    public final int coins;

    public ClaimRewardCallback(CoinFreeActivity activity, String keyPrefix, String toastMessage, int type, int coins) {
        this.activity = activity;
        this.keyPrefix = keyPrefix;
        this.toastMessage = toastMessage;
        this.type = type;
        this.coins = coins;
    }

    // The status key that isSocialLinked reads for this type.
    public String statusKey() {
        switch (Concat.ordinal(type)) {
            case 0:
                return keyPrefix.concat("_follow_status");
            case 1:
                return keyPrefix.concat("_aparat_status");
            case 2:
                return keyPrefix.concat("_DFEADF@#$TEL_status");
            case 3:
                return keyPrefix.concat("_Youtube_status");
            default:
                return null;
        }
    }

    @Override
    public void onSuccess() {
        final int card = TimerStartCallback.cardFor(type);
        final String key = statusKey();
        if (key == null) {
            activity.startCountdown(card, activity.dailyRewardTime, "تا دریافت سکه بعدی", true, true);
        } else {
            activity.preferences.storeSecure(key, "true");
            activity.preferences.storeSecure(keyPrefix, "0");
            activity.adapter.updateItem(card, 1, null, null, true);
            activity.markSocialReward(keyPrefix, card, type);
        }
        activity.toaster.show(toastMessage, true);
    }

    @Override
    public void onFailure() {
        if (statusKey() == null) {
            activity.preferences.storeSecure(keyPrefix, "0");
        }
    }
}
