/*
 * Turns each animated value into a text colour, but only for kind 0, where target must be the
 * screen whose count view is recoloured.
 */
package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.Activityse.CoFxxx;

/**
 * Animator step; kind 0 colours the older free-coins screen's coin count.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public ProgressUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Other kinds ignore the update; the animator must produce Integer values or the cast
        // fails.
        if (kind == 0) {
            ((CoFxxx) target).countView.setTextColor((Integer) animation.getAnimatedValue());
        }
    }
}
