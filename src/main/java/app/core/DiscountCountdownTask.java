/*
 * Runnable that either starts an AdManager countdown or restarts the discount timer shown on a
 * MenuTileView, chosen by mode. Mode 0 calls owner.startCountdown with the stored seconds. Every
 * other mode works on owner.value, owner.delegate and the static AdManager.expiryTime, and does
 * nothing while owner.enabled is true.
 */
package app.core;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.top.Ps2Games.ui.MenuTileView;

public final class DiscountCountdownTask implements Runnable {
    public final AdManager owner;
    public final long durationSeconds;
    public final int mode;

    public DiscountCountdownTask(AdManager owner, long j, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.durationSeconds = j;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        long j = this.durationSeconds;
        AdManager owner = this.owner;
        switch (mode) {
            case 0:
                owner.startCountdown(j);
                return;
            default:
                MenuTileView menuTileView = (MenuTileView) owner.value;
                if (!owner.enabled) {
                    menuTileView.setDiscountTime(j);
                    menuTileView.setExpanded(true);
                    // Any running timer is cancelled and cleared first, so the old timer stops
                    // before the new one replaces it in owner.delegate.
                    CountDownTimer countDownTimer = (CountDownTimer) owner.delegate;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        owner.delegate = null;
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Seconds become milliseconds: 90 gives 90000, so expiryTime lands 90000 ms
                    // after the current elapsedRealtime, the same span the new timer counts down.
                    long durationMillis = j * 1000L;
                    AdManager.expiryTime = elapsedRealtime + durationMillis;
                    owner.delegate = new CountdownTimerTask(owner, durationMillis, 0).start();
                    return;
                }
                return;
        }
    }
}
