package app.core;

import android.top.Ps2Games.Activityse.CoFxxx;

/**
 * After a reward of the older free-coins screen was credited: shows the coins, records the claim
 * time, tells which reward it was, and marks a social reward done for good.
 */
public final class RewardReporter {
    public final Object owner;
    public final String timeKey;
    public final String claimTime;
    public final int type;
    public final int coins;

    public RewardReporter(CoFxxx owner, String timeKey, String claimTime, int type, int coins) {
        this.owner = owner;
        this.timeKey = timeKey;
        this.claimTime = claimTime;
        this.type = type;
        this.coins = coins;
    }

    // The status key of a social reward; null for the daily gift.
    public static String statusKey(String timeKey, int type) {
        switch (MethodIndex.toIndex(type)) {
            case 0:
                return timeKey.concat("_follow_status");
            case 1:
                return timeKey.concat("_aparat_status");
            case 2:
                return timeKey.concat("_DFEADF@#$TEL_status");
            case 3:
                return timeKey.concat("_Youtube_status");
            default:
                return null;
        }
    }

    public void reportStatus() {
        CoFxxx activity = (CoFxxx) owner;
        activity.adHelper.showCoinsAddedDialog(coins);
        activity.coinStore.storeSecure(timeKey, claimTime);
        String message;
        switch (MethodIndex.toIndex(type)) {
            case 0:
                message = "شما هدیه فالو را دریافت کردید!";
                break;
            case 1:
                message = "شما هدیه دنبال کردن آپارات را دریافت کردید!";
                break;
            case 2:
                message = "شما هدیه عضویت در کانال را دریافت کردید!";
                break;
            case 3:
                message = "شما هدیه دنبال کردن یوتیوب را دریافت کردید!";
                break;
            default:
                message = "شما هدیه روزانه خود را دریافت کردید!";
                break;
        }
        activity.toaster.show(message);
        String status = statusKey(timeKey, type);
        if (status != null) {
            activity.coinStore.storeSecure(status, Boolean.toString(true));
        }
    }
}
