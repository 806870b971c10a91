package app.core;

import android.top.Ps2Games.ui.ScrimView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a ScrimView as its list scrolls: clear at the top, fully shown once the list has scrolled
 * by threshold pixels.
 */
public final class ScrimScrollListener extends RecyclerView.OnScrollListener {
    public final ScrimView scrim;
    public final float threshold;

    public ScrimScrollListener(ScrimView scrim, float threshold) {
        this.scrim = scrim;
        this.threshold = threshold;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int offset = recyclerView.computeVerticalScrollOffset();
        scrim.setAlpha(Math.min(1f, offset / threshold));
    }
}
