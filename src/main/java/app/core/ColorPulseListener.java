/*
 * Runs when a coin count's pulse animation ends and starts a colour fade on the owning screen,
 * from color back to that screen's defaultTextColor. Which screen target is depends on kind.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.top.Ps2Games.Activityse.CoFxxx;
import android.top.Ps2Games.Activityse.CoinFreeActivity;

/**
 * When the coin count's pulse ends, fades its text from the pulse colour back to its default
 * colour. kind: 0 CoinFreeActivity, 2 CoFxxx.
 */
public final class ColorPulseListener extends AnimatorListenerAdapter {
    public final int color;
    public final int kind;
    public final Object target;

    public ColorPulseListener(int color, int kind, Object target) {
        this.color = color;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: {
                CoinFreeActivity activity = (CoinFreeActivity) target;
                activity.animateTextColor(color, activity.defaultTextColor);
                break;
            }
            // Every kind other than 0 casts target to CoFxxx, so a kind that does not match the
            // screen passed in throws ClassCastException.
            default: {
                CoFxxx activity = (CoFxxx) target;
                activity.animateCountColor(color, activity.defaultTextColor);
                break;
            }
        }
    }
}
