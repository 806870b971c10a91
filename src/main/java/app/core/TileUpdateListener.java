package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.ui.MenuTileView;

/**
 * Update listener of a menu tile's animators: 0 the 9 s coin loop (particlePhase), 1 the press of
 * the large disc (pressAmount), 2 the expand/collapse fade (progress). Each redraws the tile.
 */
public final class TileUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MenuTileView tile;
    public final int kind;

    public TileUpdateListener(MenuTileView tile, int kind) {
        this.tile = tile;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        switch (kind) {
            case 0:
                tile.particlePhase = value;
                break;
            case 1:
                tile.pressAmount = value;
                break;
            default:
                tile.progress = value;
                break;
        }
        tile.invalidate();
    }
}
