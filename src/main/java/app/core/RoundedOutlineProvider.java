package app.core;

import android.graphics.Outline;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to its bounds with rounded corners of radius pixels (or of dp, given a fragment).
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    /** Radius given in dp, turned into pixels with the fragment's density. */
    public RoundedOutlineProvider(ItemDetailsFragment fragment, int radiusDp) {
        this.radius = fragment.dp(radiusDp);
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
