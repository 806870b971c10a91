/*
 * Watches a view's layout and, only when its width or height really changed, posts
 * MainThreadRunnable kind 0 for the fragment onto that view's queue, so the work runs on a later
 * main-loop pass rather than inside the layout.
 */
package app.core;

import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;

/**
 * Lays the fullscreen video out again whenever its host container changes size (kind 2).
 */
public final class FragmentLayoutListener implements View.OnLayoutChangeListener {
    public final ItemDetailsFragment fragment;
    public final int kind;

    public FragmentLayoutListener(ItemDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // A pure move keeps the size and posts nothing: left 0→10 with right 100→110 leaves the
        // width at 100.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            v.post(new MainThreadRunnable(fragment, 0));
        }
    }
}
