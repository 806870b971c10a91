package app.core;

import android.graphics.Outline;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded-rectangle outline with a corner radius in dp (of the fragment's density), used to
 * clip the details video.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final ItemDetailsFragment fragment;
    public final float radiusDp;

    public RoundOutlineProvider(ItemDetailsFragment fragment, float radiusDp) {
        this.fragment = fragment;
        this.radiusDp = radiusDp;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), fragment.dp(radiusDp));
    }
}
