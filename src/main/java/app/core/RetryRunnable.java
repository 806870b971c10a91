package app.core;

import android.top.Ps2Games.Activityse.MainActivity;

/**
 * Kind 0: asks MainActivity for the update check again, with one retry fewer left.
 */
public final class RetryRunnable implements Runnable {
    public final MainActivity activity;
    public final int retriesLeft;
    public final int kind;

    public RetryRunnable(MainActivity activity, int retriesLeft, int kind) {
        this.activity = activity;
        this.retriesLeft = retriesLeft;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.showInterstitialAd(retriesLeft - 1);
    }
}
