package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the store list's first row below the page title box that overlays it: the list's top
 * padding follows the box's bottom edge (its scroll translation left out). lastOffset starts at
 * -1, so the first run always applies.
 */
public final class HeaderOffsetUpdater implements Runnable {
    public final StoreCardAdapter adapter;
    public final View titleBox;
    public float lastOffset;
    public final int[] location = new int[2];

    public HeaderOffsetUpdater(StoreCardAdapter adapter, View titleBox, float lastOffset) {
        this.adapter = adapter;
        this.titleBox = titleBox;
        this.lastOffset = lastOffset;
    }

    @Override
    public final void run() {
        RecyclerView list = this.adapter.recyclerView;
        if (list == null || this.titleBox == null || this.titleBox.getHeight() <= 0) {
            return;
        }
        this.titleBox.getLocationInWindow(this.location);
        float titleBottom = this.location[1] - this.titleBox.getTranslationY() + this.titleBox.getHeight();
        list.getLocationInWindow(this.location);
        float offset = Math.max(0f, titleBottom - (this.location[1] - list.getTranslationY()));
        if (offset == this.lastOffset) {
            return;
        }
        this.lastOffset = offset;
        list.setPadding(list.getPaddingLeft(), Math.round(offset), list.getPaddingRight(), list.getPaddingBottom());
        this.adapter.updatePadding();
    }
}
