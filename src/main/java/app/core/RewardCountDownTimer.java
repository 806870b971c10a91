/*
 * Ticks once a second for the given wait, writing the remaining time and statusText into one card
 * (state 2) through the screen's adapter. When time runs out it releases the screen's timer slot
 * for that card and sets the final state.
 */
package app.core;

import android.os.CountDownTimer;
import android.top.Ps2Games.Activityse.CoinFreeActivity;

/**
 * Counts a card's wait down on the card; when it ends the card is enabled again (state 3 when
 * its reward can now be claimed, else 1).
 */
public final class RewardCountDownTimer extends CountDownTimer {
    public final CoinFreeActivity activity;
    public final int cardType;
    public final String statusText;
    public final boolean isDailyReward;
    public final boolean isRunning;

    public RewardCountDownTimer(CoinFreeActivity activity, long millis, int cardType, String statusText, boolean isDailyReward, boolean isRunning) {
        super(millis, 1000L);
        this.activity = activity;
        this.cardType = cardType;
        this.statusText = statusText;
        this.isDailyReward = isDailyReward;
        this.isRunning = isRunning;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.adapter == null) {
            return;
        }
        // Rounds the time up, so 1500 ms left shows 2 seconds and 0 appears only at finish; the
        // last flag is true except for a daily reward.
        activity.adapter.updateItem(cardType, 2, CoinFreeActivity.formatDuration((millisUntilFinished + 999L) / 1000L), statusText, !isDailyReward);
    }

    @Override
    public void onFinish() {
        // Clears the slot only while it still holds this timer, so a newer timer for the same card
        // stays.
        if (activity.countdownTimers[cardType] == this) {
            activity.countdownTimers[cardType] = null;
        }
        // With no adapter, the card is not updated, although the slot was still released above.
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.updateItem(cardType, isRunning ? 3 : 1, null, null, true);
    }
}
