package app.core;

import android.view.View;

/**
 * Reruns the menu's layout sizing (a DeferredLayoutTask) when the watched view changes height.
 * which tells the watched view: 0 the scroll area, 1 the bottom section, 2 the banner.
 */
public final class LayoutChangeForwarder implements View.OnLayoutChangeListener {
    public final Runnable task;
    public final int which;

    public LayoutChangeForwarder(Runnable task, int which) {
        this.task = task;
        this.which = which;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            view.removeCallbacks(task);
            view.post(task);
        }
    }
}
