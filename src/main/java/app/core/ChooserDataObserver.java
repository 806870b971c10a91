/*
 * Data set observer attached to an ActivityChooserView, whose behavior is chosen by the kind value
 * passed at construction.
 */
package app.core;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ChooserDataObserver extends DataSetObserver {

    public final int kind;
    public final ActivityChooserView view;

    public ChooserDataObserver(ActivityChooserView activityChooserView, int i) {
        super();
        this.kind = i;
        this.view = activityChooserView;
    }

    @Override
    public final void onChanged() {
        // Kind 0 relays the change by calling notifyDataSetChanged on the view's l field after the
        // base callback runs.
        switch (this.kind) {
            case 0:
                super.onChanged();
                this.view.l.notifyDataSetChanged();
                return;
            default:
                super.onChanged();
                this.view.l.getClass();
                throw null;
        }
    }

    @Override
    public void onInvalidated() {
        switch (this.kind) {
            // For kind 0, invalidation is relayed the same way, while other kinds stop after the
            // base callback.
            case 0:
                super.onInvalidated();
                this.view.l.notifyDataSetInvalidated();
                return;
            default:
                super.onInvalidated();
                return;
        }
    }
}
