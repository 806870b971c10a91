package app.core;

import android.view.View;

/**
 * Long press on a row of ImageGridAdapter: hands the row's current position to the adapter's
 * long-press listener.
 */
public final class CoinLongClickListener implements View.OnLongClickListener {
    public final ImageGridAdapter adapter;
    public final CoinViewHolder holder;

    public CoinLongClickListener(ImageGridAdapter adapter, CoinViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == -1 || adapter.longClickListener == null) {
            return false;
        }
        return adapter.longClickListener.onItemLongClick(view, position);
    }
}
