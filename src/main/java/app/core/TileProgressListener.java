package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.ui.MenuTileView;

/**
 * Drives the large tile's launch effect from the animator's progress; near the end the launch
 * task runs once (the shared flag stops the end listener from running it again).
 */
public final class TileProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final MenuTileView tile;
    public final boolean[] finished;
    public final Runnable action;

    public TileProgressListener(MenuTileView tile, boolean[] finished, Runnable action) {
        this.tile = tile;
        this.finished = finished;
        this.action = action;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        tile.animFraction = fraction;
        tile.invalidate();
        if (fraction >= 0.92f && !finished[0]) {
            finished[0] = true;
            action.run();
        }
    }
}
