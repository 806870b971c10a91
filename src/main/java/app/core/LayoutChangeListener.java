package app.core;

import android.view.View;

/**
 * Runs a task when a view's size changes: kind 0 the dialog resize on every relayout of the
 * activity's decor view, kind 1 the carousel update when the list is resized.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final View view;
    public final Runnable task;
    public final int kind;

    public LayoutChangeListener(View view, Runnable task, int kind) {
        this.view = view;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (kind == 0 || right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            task.run();
        }
    }
}
