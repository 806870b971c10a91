/*
 * Advances the activity's banner pager one page, wrapping to the first page after the last, then
 * reposts itself on the main handler every 5000 ms. The loop stops without reposting once the
 * activity is finishing or destroyed, or the pager or its adapter is missing.
 */
package app.core;

import android.top.Ps2Games.Activityse.MainActivity;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Turns the promo banner to its next page every 5 s, back to the first after the last.
 */
public final class BannerAutoScroller implements Runnable {
    public final MainActivity activity;
    public final List<String> slides;

    public BannerAutoScroller(MainActivity activity, List<String> slides) {
        this.activity = activity;
        this.slides = slides;
    }

    @Override
    public final void run() {
        ViewPager2 pager = activity.bannerPager;
        if (activity.isFinishing() || activity.isDestroyed() || pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = slides.size();
        if (count > 1) {
            // With 3 slides, page 2 goes to (2+1)%3 = 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
        }
        activity.mainHandler.postDelayed(this, 5000);
    }
}
