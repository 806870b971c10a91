package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.top.Ps2Games.Activityse.CoinStoreActivity;

/**
 * Kind 2: when the balance's scale animation ends, its colour fades back from the highlight to the
 * default text colour.
 */
public final class ColorEndListener extends AnimatorListenerAdapter {
    public final int color;
    public final int kind;
    public final CoinStoreActivity activity;

    public ColorEndListener(int color, int kind, CoinStoreActivity activity) {
        this.color = color;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.animateTextColor(this.color, this.activity.defaultTextColor);
        }
    }
}
