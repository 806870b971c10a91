package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves a header up with the list's scroll, until it is fully out of view.
 */
public final class ScrollLinker extends RecyclerView.OnScrollListener {
    public final View header;

    public ScrollLinker(View header) {
        this.header = header;
    }

    public static void link(RecyclerView list, View header) {
        if (list != null && header != null) {
            list.addOnScrollListener(new ScrollLinker(header));
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int offset = recyclerView.computeVerticalScrollOffset();
        this.header.setTranslationY(-Math.min(offset, this.header.getHeight()));
    }
}
