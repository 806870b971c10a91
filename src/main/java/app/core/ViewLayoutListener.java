package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 0: when the store list's height changes, the card heights are worked out again (the
 * adapter itself only follows width changes).
 */
public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final View view;
    public final int kind;

    public ViewLayoutListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top == oldBottom - oldTop || !(this.view instanceof RecyclerView)) {
            return;
        }
        RecyclerView.Adapter adapter = ((RecyclerView) this.view).getAdapter();
        if (adapter instanceof StoreCardAdapter) {
            ((StoreCardAdapter) adapter).updatePadding();
        }
    }
}
