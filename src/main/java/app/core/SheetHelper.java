package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Fullscreen viewer of a detail sheet's screenshots: a black layer over the activity with a
 * swipeable, zoomable page per image and a bar with the page counter and a close button. A tap on
 * an image shows or hides the bar; back or the close button dismisses the viewer.
 */
public final class SheetHelper {
    public final ItemDetailsFragment fragment;
    public final ArrayList<String> images;
    public final FrameLayout container;
    public final RecyclerView recyclerView;
    public final FrameLayout overlay;
    public final TextView counter;
    public boolean visible = true;
    public boolean dismissing = false;

    public SheetHelper(ItemDetailsFragment fragment, ArrayList<String> images, int startIndex) {
        this.fragment = fragment;
        this.images = images;
        Activity activity = fragment.requireActivity();
        float density = activity.getResources().getDisplayMetrics().density;

        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.BLACK);
        container.setClickable(true);
        container.setAlpha(0f);

        recyclerView = new RecyclerView(activity);
        LinearLayoutManager lm = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new PageAdapter(this));
        container.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));

        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x66000000);
        int pad = Math.round(12 * density);
        overlay.setPadding(pad, pad, pad, pad);
        counter = new TextView(activity);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(14f);
        overlay.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20f);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(v -> dismiss(true));
        overlay.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_VERTICAL | Gravity.END));
        container.addView(overlay, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateCounter(lm.findFirstCompletelyVisibleItemPosition());
            }
        });
        int start = Math.max(0, Math.min(images.size() - 1, startIndex));
        lm.scrollToPosition(start);
        updateCounter(start);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container, new FrameLayout.LayoutParams(-1, -1));
        container.animate().alpha(1f).setDuration(200).start();
        fragment.sheetHelper = this;
    }

    public final void updateCounter(int position) {
        if (position < 0) return;
        counter.setText((position + 1) + " / " + images.size());
    }

    /**
     * While an image is dragged down to close, the black layer fades (down to 40% at a full drag)
     * and the bar hides.
     */
    public final void setDragProgress(float progress) {
        float p = Math.max(0f, Math.min(1f, progress));
        container.getBackground().setAlpha(Math.round(255 * (1f - 0.6f * p)));
        if (visible) {
            overlay.setAlpha(1f - p);
        }
    }

    /** A drag past the threshold closes the viewer. */
    public final void close(boolean animate) {
        dismiss(animate);
    }

    /** Closes the viewer, fading out when animate is set. Later calls do nothing. */
    public final void dismiss(boolean animate) {
        if (dismissing) return;
        dismissing = true;
        if (fragment.sheetHelper == this) {
            fragment.sheetHelper = null;
        }
        // The pages drop their images and the layer leaves the activity.
        Runnable cleanup = () -> {
            recyclerView.setAdapter(null);
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        };
        if (animate) {
            container.animate().alpha(0f).setDuration(180).withEndAction(cleanup).start();
        } else {
            cleanup.run();
        }
    }

    /** One zoomable page per screenshot, loaded with Glide. */
    public static final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final SheetHelper helper;

        public PageAdapter(SheetHelper helper) {
            this.helper = helper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZoomImageView image = new ZoomImageView(parent.getContext());
            image.listener = helper;
            image.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ZoomImageView image = (ZoomImageView) holder.itemView;
            image.resetZoom();
            Glide.with(image).load(helper.images.get(position)).into(image);
        }

        @Override
        public int getItemCount() {
            return helper.images.size();
        }
    }
}
