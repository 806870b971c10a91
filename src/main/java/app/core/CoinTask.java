package app.core;

import android.top.Ps2Games.Activityse.CoFxxx;

import com.adivery.sdk.Adivery;

/**
 * Tasks of the older free-coins screen. Kind 0: dims the unavailable rows. Kind 1: sets up the
 * rewarded ad and the screen's ad listener. Kind 2: reads the wallet off the main thread and shows
 * the balance.
 */
public final class CoinTask implements Runnable {
    public final CoFxxx activity;
    public final int kind;

    public CoinTask(CoFxxx activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 0:
                CoFxxx.updateItemAlpha(activity);
                break;
            case 1:
                Adivery.configure(activity.getApplication(), activity.adPlacementId);
                Adivery.prepareRewardedAd(activity, activity.videoAdPlacementId);
                if (activity.globalListener == null) {
                    activity.globalListener = new AdGlobalListener(activity);
                    Adivery.addGlobalListener(activity.globalListener);
                }
                break;
            default: {
                final int coins = activity.coinStore.getCoinCount();
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.updateCountText(coins);
                    }
                });
                break;
            }
        }
    }
}
