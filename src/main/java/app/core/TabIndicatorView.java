/*
 * LinearLayout strip of tab views that also sets and paints the bounds of tabLayout.cg to follow
 * the selected tab. Position changes go through animateIndicatorTo, which either snaps through
 * updateIndicatorForTab or drives a 0-to-1 ValueAnimator whose listener moves the bounds between
 * two children. draw then sets the vertical bounds from oSE and paints beneath the tabs. onMeasure
 * can give every tab the widest tab's width. Left and right bounds of -1 mark the indicator as
 * having no horizontal position.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.WeakHashMap;

public final class TabIndicatorView extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public ValueAnimator indicatorAnimator;
    public final TabLayout tabLayout;

    public TabIndicatorView(TabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        // A ViewGroup flagged as not drawing skips draw and only dispatches to its children, so
        // the flag is cleared for the overridden draw to run.
        setWillNotDraw(false);
    }

    public final void updateIndicatorForTab(int i) {
        TabLayout tabLayout = this.tabLayout;
        // Work proceeds when EW is 0, or when the selected indicator's left and right bounds are
        // both -1, the mark left by updateIndicatorForOffset.
        if (tabLayout.EW != 0 && (tabLayout.getTabSelectedIndicator().getBounds().left != -1 || tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
            return;
        }
        View childAt = getChildAt(i);
        IndicatorInterpolator interpolator = tabLayout.Kpl;
        Drawable drawable = tabLayout.cg;
        interpolator.getClass();
        RectF indicatorBounds = IndicatorInterpolator.indicatorRect(tabLayout, childAt);
        // Only left and right are taken from the child's rectangle; top and bottom are kept and
        // later set in draw.
        drawable.setBounds((int) indicatorBounds.left, drawable.getBounds().top, (int) indicatorBounds.right, drawable.getBounds().bottom);
        tabLayout.l = i;
    }

    @Override
    public final void draw(Canvas canvas) {
        TabLayout tabLayout = this.tabLayout;
        int intrinsicHeight = tabLayout.cg.getBounds().height();
        // A negative bounds height falls back to the drawable's intrinsic height.
        if (intrinsicHeight < 0) {
            intrinsicHeight = tabLayout.cg.getIntrinsicHeight();
        }
        // The value of oSE picks the vertical placement; height becomes the top and
        // intrinsicHeight the bottom. Example for a 48 px strip and a 4 px indicator: 0 gives
        // 44..48, 1 gives 22..26, 2 keeps 0..4, 3 gives 0..48, and any other value gives 0..0.
        int i = tabLayout.oSE;
        int height = 0;
        if (i != 0) {
            if (i == 1) {
                height = (getHeight() - intrinsicHeight) / 2;
                intrinsicHeight = (getHeight() + intrinsicHeight) / 2;
            } else if (i != 2) {
                if (i != 3) {
                    intrinsicHeight = 0;
                } else {
                    intrinsicHeight = getHeight();
                }
            }
        } else {
            height = getHeight() - intrinsicHeight;
            intrinsicHeight = getHeight();
        }
        // Nothing is painted while the bounds have no width; painting before super.draw puts the
        // indicator beneath the tab children.
        if (tabLayout.cg.getBounds().width() > 0) {
            Rect bounds = tabLayout.cg.getBounds();
            tabLayout.cg.setBounds(bounds.left, height, bounds.right, intrinsicHeight);
            tabLayout.cg.draw(canvas);
        }
        super.draw(canvas);
    }

    public final void animateIndicatorTo(int i, int i2, boolean z) {
        TabLayout tabLayout = this.tabLayout;
        // l holds the last target, so a repeat call for the same position does nothing.
        if (tabLayout.l == i) {
            return;
        }
        final View childAt = getChildAt(tabLayout.getSelectedTabPosition());
        final View childAt2 = getChildAt(i);
        // With no child at the target position, the indicator snaps to the currently selected tab
        // instead.
        if (childAt2 == null) {
            updateIndicatorForTab(tabLayout.getSelectedTabPosition());
            return;
        }
        // l is set before the animation starts, so calls made while it runs see the new target.
        tabLayout.l = i;
        IndicatorUpdateListener updateListener = new IndicatorUpdateListener(this, childAt, childAt2);
        // Without animation, the running animator is kept and only its update listener is swapped
        // for one aimed at the new pair of children. This path needs indicatorAnimator to exist;
        // onLayout takes it only while the animator is running.
        if (!z) {
            this.indicatorAnimator.removeAllUpdateListeners();
            this.indicatorAnimator.addUpdateListener(updateListener);
            return;
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        this.indicatorAnimator = valueAnimator;
        valueAnimator.setInterpolator(tabLayout.AE);
        // The fraction runs from 0 to 1 over i2 ms, and on each frame the listener moves the
        // indicator between the two children.
        valueAnimator.setDuration(i2);
        valueAnimator.setFloatValues(0.0f, 1.0f);
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.start();
    }

    public final void updateIndicatorForOffset(View view, View view2, float f) {
        TabLayout tabLayout = this.tabLayout;
        // A missing or zero-width start view gives nothing to interpolate from, so left and right
        // are set to -1 instead.
        if (view != null && view.getWidth() > 0) {
            tabLayout.Kpl.interpolate(tabLayout, view, view2, f, tabLayout.cg);
        } else {
            Drawable drawable = tabLayout.cg;
            drawable.setBounds(-1, drawable.getBounds().top, -1, tabLayout.cg.getBounds().bottom);
        }
        WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
        // Schedules a redraw on the next animation frame so that draw paints the new bounds.
        postInvalidateOnAnimation();
    }

    public final void setIndicatorHeight(int i) {
        TabLayout tabLayout = this.tabLayout;
        Rect bounds = tabLayout.cg.getBounds();
        // The top and bottom set here are recomputed in draw from oSE; requestLayout triggers a
        // new layout pass.
        tabLayout.cg.setBounds(bounds.left, 0, bounds.right, i);
        requestLayout();
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        ValueAnimator valueAnimator = this.indicatorAnimator;
        TabLayout tabLayout = this.tabLayout;
        // While an animation runs, layout only retargets it to the selected tab without restarting
        // it. Otherwise the indicator snaps into place, using the selected position when l is
        // still -1.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            animateIndicatorTo(tabLayout.getSelectedTabPosition(), -1, false);
            return;
        }
        int i5 = tabLayout.l;
        if (i5 == -1) {
            i5 = tabLayout.getSelectedTabPosition();
            tabLayout.l = i5;
        }
        updateIndicatorForTab(i5);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // 1073741824 is MeasureSpec.EXACTLY, so equal tab widths are considered only when the
        // strip's width is fixed.
        if (View.MeasureSpec.getMode(i) != 1073741824) {
            return;
        }
        TabLayout tabLayout = this.tabLayout;
        int i3 = tabLayout.XKj;
        // Continues only when XKj is 1 or jxs is 2.
        if (i3 != 1 && tabLayout.jxs != 2) {
            return;
        }
        int childCount = getChildCount();
        int i4 = 0;
        for (int i5 = 0; i5 < childCount; i5++) {
            View childAt = getChildAt(i5);
            // Only visible children count toward the widest width.
            if (childAt.getVisibility() == 0) {
                i4 = Math.max(i4, childAt.getMeasuredWidth());
            }
        }
        if (i4 <= 0) {
            return;
        }
        // Example: three tabs, widest 100 px, strip 400 px, and 16 dp = 32 px. Since 300 <= 400 -
        // 64, each tab gets width 100 and weight 0. With four tabs, 400 > 336 and the else branch
        // runs.
        boolean z = true;
        // Give every tab the widest tab's width if all fit inside 16dp margins on both sides.
        if (i4 * childCount <= getMeasuredWidth() - (((int) DisplayUtils.dpToPx(getContext(), 16)) * 2)) {
            z = false;
            for (int i6 = 0; i6 < childCount; i6++) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i6).getLayoutParams();
                if (layoutParams.width != i4 || layoutParams.weight != 0.0f) {
                    layoutParams.width = i4;
                    layoutParams.weight = 0.0f;
                    z = true;
                }
            }
        } else {
            // When the tabs do not fit, XKj is set to 0 and wX(false) is called; z stays true, so
            // the strip is measured again.
            tabLayout.XKj = 0;
            tabLayout.wX(false);
        }
        // A second measure pass follows only when layout params changed, because the first pass
        // used the old widths.
        if (z) {
            super.onMeasure(i, i2);
        }
    }
}
