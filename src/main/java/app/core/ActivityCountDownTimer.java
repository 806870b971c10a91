package app.core;

import android.os.CountDownTimer;
import android.top.Ps2Games.Activityse.CoinStoreActivity;

/**
 * Kind 1: the coin store's sale countdown on the 2300 pack, ticking every second; at the end the
 * label reads 00:00:00.
 */
public final class ActivityCountDownTimer extends CountDownTimer {
    public final CoinStoreActivity activity;
    public final int kind;

    public ActivityCountDownTimer(CoinStoreActivity activity, long millisInFuture, int kind) {
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            cancel();
            return;
        }
        this.activity.coinAdapter.setTimerText(CoinStoreActivity.formatDuration(millisUntilFinished / 1000L));
    }

    @Override
    public final void onFinish() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.coinAdapter.setTimerText(CoinStoreActivity.formatDuration(0L));
        }
    }
}
