package app.core;

import android.graphics.Outline;
import android.top.Ps2Games.ui.MenuTileView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Shadow outline of a menu tile: the rounded rectangle the tile draws and clips to, inset by
 * 0.6dp, with the same corner radius (30dp large, 28dp card, 26dp other).
 */
public final class TileOutlineProvider extends ViewOutlineProvider {
    public final MenuTileView tile;
    public final int kind;

    public TileOutlineProvider(MenuTileView tile, int kind) {
        this.tile = tile;
        this.kind = kind;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        MenuTileView tile = this.tile;
        float density = tile.density;
        int margin = Math.round(0.6f * density);
        float radius = (tile.isLarge ? 30f : tile.isCard ? 28f : 26f) * density;
        outline.setRoundRect(margin, margin, view.getWidth() - margin, view.getHeight() - margin, radius);
    }
}
