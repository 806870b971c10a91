/*
 * Passes each page selection from the ViewPager to HelpActivity.addDots with the new page's
 * zero-based index. Scroll offsets and scroll-state changes are ignored, so the dots are redrawn
 * only when a page becomes current.
 */
package app.core;

import android.top.Ps2Games.Activityse.HelpActivity;

import androidx.viewpager.widget.ViewPager;

/**
 * Redraws HelpActivity's dots for the page that becomes current.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HelpActivity activity;

    public PageChangeListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.addDots(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
