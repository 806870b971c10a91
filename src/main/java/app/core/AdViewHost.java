/*
 * Adapter for the promo banner pager: each page is a bare full-size frame, filled on every bind
 * with a new banner for that position's placement id. A placement already listed in loadedIds
 * shows its banner at once, while any other placement's banner starts invisible; the listener
 * attached to each banner receives this adapter, the banner and its placement.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The main menu's promo banner pages: one ad banner per placement id, hidden until its ad has
 * loaded (BannerAdListener, DispatchTask2 1).
 */
public final class AdViewHost extends RecyclerView.Adapter<AdViewHost.SlideHolder> {
    public final List<String> placements;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Set<String> loadedIds = new HashSet<>();

    public AdViewHost(List<String> placements) {
        this.placements = placements;
    }

    public static final class SlideHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frame;

        public SlideHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }

    @Override
    public final SlideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SlideHolder(frame);
    }

    @Override
    public final void onBindViewHolder(SlideHolder holder, int position) {
        String placement = placements.get(position);
        // Clears the banner of a recycled holder before adding the new one, so a frame never holds
        // two banners.
        holder.frame.removeAllViews();
        AdiveryBannerAdView bannerView = new AdiveryBannerAdView(holder.frame.getContext());
        // INVISIBLE, not GONE, keeps the banner's layout size while its ad is pending.
        bannerView.setVisibility(loadedIds.contains(placement) ? View.VISIBLE : View.INVISIBLE);
        bannerView.setPlacementId(placement);
        bannerView.setBannerAdListener(new BannerAdListener(this, bannerView, placement));
        holder.frame.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each bind requests a new ad, even for a placement whose ad loaded before.
        bannerView.loadAd();
    }

    @Override
    public final int getItemCount() {
        // One page per placement id; an empty list gives no pages.
        return placements.size();
    }
}
