/*
 * Feeds a ViewPager one full-size ImageView per entry of the activity's helpImages array. The
 * pager asks for the count, builds a page for a position, matches pages to keys by identity, and
 * removes pages that scroll out of range.
 */
package app.core;

import android.top.Ps2Games.Activityse.HelpActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One full-size page per image of HelpActivity.helpImages.
 */
public final class HelpPagerAdapter extends PagerAdapter {
    public final HelpActivity activity;

    public HelpPagerAdapter(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.helpImages.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pager keeps position below getCount, so the index stays inside helpImages.
        page.setImageResource(activity.helpImages[position]);
        container.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
