package app.core;

import android.view.View;

/**
 * Kind 3: runs a click listener later, as if view had been clicked.
 */
public final class ClickTask implements Runnable {
    public final View.OnClickListener listener;
    public final View view;
    public final int kind;

    public ClickTask(View.OnClickListener listener, View view, int kind) {
        this.listener = listener;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        listener.onClick(view);
    }
}
