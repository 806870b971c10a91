package app.core;

import android.view.View;

/**
 * Kind 3: runs the task again (posted) whenever the view's height changes.
 */
public final class LayoutChangeRunner implements View.OnLayoutChangeListener {
    public final Runnable task;
    public final int kind;

    public LayoutChangeRunner(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            view.post(this.task);
        }
    }
}
