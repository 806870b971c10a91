/*
 * Ties a layout listener on the activity's decor view to a dialog's lifetime: when the dialog's
 * decor detaches, both that layout listener and this attach listener are removed.
 */
package app.core;

import android.view.View;

/**
 * Removes the activity-relayout listener of a queued dialog once the dialog's window is gone.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final View activityDecor;
    public final View.OnLayoutChangeListener layoutListener;
    public final View dialogDecor;

    public AttachStateListener(View activityDecor, View.OnLayoutChangeListener layoutListener, View dialogDecor) {
        this.activityDecor = activityDecor;
        this.layoutListener = layoutListener;
        this.dialogDecor = dialogDecor;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        activityDecor.removeOnLayoutChangeListener(layoutListener);
        // Unregisters itself so the dialog decor keeps no reference after cleanup.
        dialogDecor.removeOnAttachStateChangeListener(this);
    }
}
