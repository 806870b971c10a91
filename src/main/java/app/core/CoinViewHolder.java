/*
 * Holder for one row of ImageGridAdapter, keeping the row's image view.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of ImageGridAdapter: one reward image.
 */
public final class CoinViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor does not set this, so it is null until assigned.
     */
    public ImageView imageView;

    public CoinViewHolder(View itemView) {
        super(itemView);
    }
}
