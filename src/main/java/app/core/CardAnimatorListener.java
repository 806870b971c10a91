package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.top.Ps2Games.ui.MenuTileView;
import android.top.Ps2Games.ui.StoreCardView;

/**
 * Animator listener of the drawn views; kind picks the owner. 10: a menu tile's expand/collapse
 * fade ended. 12: a store card's fade ended.
 */
public final class CardAnimatorListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int kind;
    public boolean cancelled = false;

    public CardAnimatorListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 10: {
                // A fade cancelled by a newer one leaves the state to the newer fade.
                if (cancelled) return;
                MenuTileView tile = (MenuTileView) owner;
                tile.fadeAnimator = null;
                // A finished collapse resets the coin mode, as the jump without animation does.
                if (!tile.isExpanded) {
                    tile.particleMode = 1;
                    tile.rebuildParticles();
                }
                tile.updateAnimation();
                tile.invalidate();
                break;
            }
            case 12: {
                if (cancelled) return;
                StoreCardView card = (StoreCardView) owner;
                card.fadeAnimator = null;
                card.invalidate();
                break;
            }
            default:
                break;
        }
    }
}
