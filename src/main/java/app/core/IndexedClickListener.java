package app.core;

import android.view.View;

/**
 * Tap on a row of ImageGridAdapter (kind 5): hands the row's current position to the adapter's
 * listener.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final ImageGridAdapter adapter;
    public final int kind;
    public final CoinViewHolder holder;

    public IndexedClickListener(ImageGridAdapter adapter, int kind, CoinViewHolder holder) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position != -1 && adapter.clickListener != null) {
            adapter.clickListener.handleAction(position);
        }
    }
}
