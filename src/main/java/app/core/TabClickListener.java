/*
 * Records a tapped tab's index in a shared one-element array, then asks DialogViews to repaint the
 * whole tab row with the given colours so the new choice shows.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A display-mode tab of the theme dialog: selects its mode and repaints the tabs.
 */
public final class TabClickListener implements View.OnClickListener {
    /**
     * Slot 0 holds the chosen index; sharing the array lets the dialog's builder read what this
     * listener wrote after the tap.
     */
    public final int[] selectedRef;
    public final int index;
    public final Context context;
    public final TextView[] tabs;
    public final int primary, onPrimary, variant, onSurface;

    public TabClickListener(int[] selectedRef, int index, Context context, TextView[] tabs, int primary, int onPrimary, int variant, int onSurface) {
        this.selectedRef = selectedRef;
        this.index = index;
        this.context = context;
        this.tabs = tabs;
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.variant = variant;
        this.onSurface = onSurface;
    }

    @Override
    public final void onClick(View view) {
        selectedRef[0] = index;
        DialogViews.updateTabs(context, tabs, index, primary, onPrimary, variant, onSurface);
    }
}
