/*
 * Copies each animated float into the store card field its kind names, then redraws the card,
 * whose drawing reads those fields.
 */
package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.ui.StoreCardView;

/**
 * Store card animations: kind 0 the badge shimmer phase, 1 the sale pulse, 2 the burst played when
 * a sale ends.
 */
public final class AnimationUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final StoreCardView card;
    public final int kind;

    public AnimationUpdateListener2(StoreCardView card, int kind) {
        this.card = card;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Every animator given this listener must animate floats; an int or colour value would
        // fail this cast.
        float value = (Float) animator.getAnimatedValue();
        switch (this.kind) {
            case 0:
                this.card.shimmerPhase = value;
                break;
            case 1:
                this.card.pulseFraction = value;
                break;
            // Any kind other than 0 or 1 drives the burst.
            default:
                this.card.burstFraction = value;
                break;
        }
        this.card.invalidate();
    }
}
