package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * On the screenshot carousel: a card that comes into the list gets its scale, fade and the
 * indicator dots updated at once, without waiting for the next scroll.
 */
public final class IndicatorScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final RecyclerView list;
    public final Runnable updater;

    public IndicatorScrollListener(RecyclerView list, Runnable updater) {
        this.list = list;
        this.updater = updater;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        list.post(updater);
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
