package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.ui.RatingStarsView;

/**
 * Frames of RatingStarsView's animators: kind 0 moves the 1180 ms intro on, kind 1 the press
 * animation of the chosen stars.
 */
public final class StarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RatingStarsView view;
    public final int kind;

    public StarUpdateListener(RatingStarsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (kind == 0) {
            view.animationElapsed = Math.round(value * 1180f);
        } else {
            view.pressProgress = value;
        }
        view.invalidate();
    }
}
