package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One screenshot card of GalleryAdapter: the image, its loading shimmer, the error text and the
 * "n / total" counter.
 */
public final class GalleryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final ShimmerView loader;
    public final TextView errorText;
    public final TextView counter;

    public GalleryViewHolder(View card, ImageView image, ShimmerView loader, TextView errorText, TextView counter) {
        super(card);
        this.image = image;
        this.loader = loader;
        this.errorText = errorText;
        this.counter = counter;
    }
}
