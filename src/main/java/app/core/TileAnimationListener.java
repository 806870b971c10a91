package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.top.Ps2Games.ui.MenuTileView;

/**
 * Ends the large tile's launch effect: the tile goes back to idle, and the launch task runs if
 * the update listener has not run it yet.
 */
public final class TileAnimationListener extends AnimatorListenerAdapter {
    public final MenuTileView tile;
    public final boolean[] finished;
    public final Runnable action;

    public TileAnimationListener(MenuTileView tile, boolean[] finished, Runnable action) {
        this.tile = tile;
        this.finished = finished;
        this.action = action;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        tile.isAnimating = false;
        tile.animFraction = 0f;
        tile.spareAnimator = null;
        tile.invalidate();
        if (!finished[0]) {
            finished[0] = true;
            action.run();
        }
    }
}
