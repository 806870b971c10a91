/*
 * Glide request listener for a screenshot cell. On failure it stops the shimmer and swaps it for
 * the error text. On success it fades the image in while fading the shimmer out, both over 250 ms.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Result of a screenshot load (kind 1): the image fades in over the shimmer, or the error text
 * replaces the shimmer.
 */
public final class LoadStateListener implements RequestListener<Drawable> {
    public final GalleryViewHolder holder;
    public final int kind;

    public LoadStateListener(GalleryViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * Cancels and drops the shimmer's animator if there is one, so a second call does nothing.
     */
    public final void stopShimmer() {
        ShimmerView loader = holder.loader;
        if (loader.animator != null) {
            loader.animator.cancel();
            loader.animator = null;
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        stopShimmer();
        holder.loader.setVisibility(View.GONE);
        holder.errorText.setVisibility(View.VISIBLE);
        // Returning false lets Glide still deliver the failure to the target itself.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        holder.image.animate().alpha(1.0F).setDuration(250L).start();
        // The shimmer is stopped and hidden only once its fade ends, so it stays drawn under the
        // image during the cross-fade.
        holder.loader.animate().alpha(0.0F).setDuration(250L).withEndAction(() -> {
            stopShimmer();
            holder.loader.setVisibility(View.GONE);
        }).start();
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
