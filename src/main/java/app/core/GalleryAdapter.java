/*
 * RecyclerView adapter that shows a list of image URLs as fixed-size rounded cards.
 * onCreateViewHolder builds each card in code: a center-cropped image, a shimmer placeholder, a
 * hidden status text, a position badge and an accent border. onBindViewHolder resets those views,
 * starts the shimmer's looping animator and loads the URL with Glide, handing the holder to a
 * LoadStateListener. onViewRecycled clears the Glide request and stops the animations, so a reused
 * card drops its previous load.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public final class GalleryAdapter extends RecyclerView.Adapter {

    public final ArrayList<String> items;
    public final int width, height;
    public final ItemDetailsFragment fragment;

    /**
     * The width and height in pixels are used both for each card's layout params and for Glide's
     * decode size.
     */
    public GalleryAdapter(ItemDetailsFragment f, ArrayList<String> items, int width, int height) {
        this.fragment = f;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;

        try {
            // Any exception from clearing the request is ignored, so the animation cleanup below
            // still runs.
            Glide.with(holder.image).clear(holder.image);
        } catch (Exception ignored) {
        }

        if (holder.loader.animator != null) {
            holder.loader.animator.cancel();
            // Nulling the animator makes the next bind build a fresh one.
            holder.loader.animator = null;
        }

        holder.image.animate().cancel();
        holder.loader.animate().cancel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vt) {

        Context ctx = parent.getContext();

        FrameLayout card = new FrameLayout(ctx);
        RecyclerView.LayoutParams lp =
                new RecyclerView.LayoutParams(width, height);

        // Adds a 5 dp gap on each side and no vertical margin.
        lp.setMargins(fragment.dp(5), 0, fragment.dp(5), 0);
        card.setLayoutParams(lp);
        card.setClipToOutline(true);
        // Children are clipped to the rounded outline from RoundOutlineProvider, which is given
        // 18, the same figure used for the border's corner radius below.
        card.setOutlineProvider(new RoundOutlineProvider(fragment, 18));

        ImageView img = new ImageView(ctx);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(img, new FrameLayout.LayoutParams(-1, -1));

        // The shimmer uses the palette text color at alpha 26 and 70 as its two tones.
        ShimmerView loader = new ShimmerView(
                ctx,
                ColorUtils.withAlpha(fragment.palette.textColor, 26),
                ColorUtils.withAlpha(fragment.palette.textColor, 70)
        );
        card.addView(loader, new FrameLayout.LayoutParams(-1, -1));

        AppCompatTextView status = new AppCompatTextView(ctx);
        status.setText("تصویر بارگذاری نشد");
        status.setTextColor(ColorUtils.withAlpha(fragment.palette.textColor, 190));
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        status.setGravity(Gravity.CENTER);
        // Starts hidden, and every bind hides it again before loading.
        status.setVisibility(View.GONE);
        card.addView(status, new FrameLayout.LayoutParams(-1, -1));

        AppCompatTextView counter = new AppCompatTextView(ctx);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
        counter.setPadding(fragment.dp(8), fragment.dp(2), fragment.dp(8), fragment.dp(2));

        GradientDrawable cb = new GradientDrawable();
        cb.setCornerRadius(fragment.dp(10));
        // The counter badge sits on a translucent black pill behind white text.
        cb.setColor(0x99000000);
        counter.setBackground(cb);

        FrameLayout.LayoutParams clp =
                new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM);

        clp.setMargins(fragment.dp(10), fragment.dp(10), fragment.dp(10), fragment.dp(10));
        card.addView(counter, clp);

        GradientDrawable b = new GradientDrawable();
        b.setCornerRadius(fragment.dp(18));
        b.setStroke(
                Math.max(1, fragment.dp(1.4f)),
                ColorUtils.withAlpha(fragment.palette.accent, 170)
        );
        // Set as the foreground, so the border draws above the image and the shimmer.
        card.setForeground(b);

        return new GalleryViewHolder(card, img, loader, status, counter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        GalleryViewHolder h = (GalleryViewHolder) viewHolder;

        // The badge counts from 1: position 0 of 12 items shows "1 / 12".
        h.counter.setText((pos + 1) + " / " + items.size());

        h.errorText.setVisibility(View.GONE);

        // Holders are reused, so each bind starts with the image transparent and the shimmer fully
        // visible, whatever state the last load left.
        h.image.setAlpha(0f);
        h.loader.setAlpha(1f);
        h.loader.setVisibility(View.VISIBLE);

        // A holder bound again without being recycled keeps its running animator, so shimmer loops
        // don't stack.
        if (h.loader.animator == null || !h.loader.animator.isRunning()) {
            h.loader.animator = ValueAnimator.ofFloat(0f, 1f);
            // Each shimmer pass lasts 1100 ms and repeats until it is cancelled in onViewRecycled.
            h.loader.animator.setDuration(1100);
            h.loader.animator.setRepeatCount(ValueAnimator.INFINITE);
            h.loader.animator.addUpdateListener(new AnimationUpdateListener(h.loader, 10));
            h.loader.animator.start();
        }

        // A tap opens the fullscreen viewer at this screenshot, unless one is already open.
        h.itemView.setOnClickListener(v -> {
            if (fragment.sheetHelper == null) {
                // The position is read when the card is tapped rather than taken from pos, so it
                // reflects any shifts since binding.
                new SheetHelper(fragment, items, h.getBindingAdapterPosition());
            }
        });

        RequestManager requests = Glide.with(h.image);

        String url = items.get(pos);

        RequestBuilder<Drawable> request = requests
                .load(url)
                .override(width, height);

        request = request
                .centerCrop()
                .diskCacheStrategy(
                        DiskCacheStrategy.AUTOMATIC
                );

        // The load gives up after 15000 ms, and the outcome goes to the LoadStateListener.
        request
                .timeout(
                        15000
                )
                .listener(
                        new LoadStateListener(h, 1)
                )
                .into(h.image);
    }
}
