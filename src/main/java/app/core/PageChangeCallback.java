package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a paged list: kind 1 tells the SectionPager when its tab list has settled,
 * kind 2 runs its page updater on every scroll step.
 */
public final class PageChangeCallback extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public PageChangeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (kind == 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            ((SectionPager) target).onSettled();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind == 2) {
            ((Runnable) target).run();
        }
    }
}
