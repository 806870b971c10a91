package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;

/**
 * Kind 10 redraws a gallery loader each frame of its shimmer (the view reads its own animator),
 * kind 18 tints the coin store's balance with the animated colour.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimationUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.kind) {
            case 18:
                ((CoinStoreActivity) this.target).coinCountView.setTextColor((Integer) animator.getAnimatedValue());
                return;
            default:
                ((View) this.target).invalidate();
                return;
        }
    }
}
