/*
 * Runs one of two toolbar actions, chosen by mode. Mode 0 collapses the action view of the item
 * held by toolbar.fnW. Any other mode calls toolbar.AV().
 */
package app.core;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar target, int flag) {
        this.mode = flag;
        this.toolbar = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                androidx.appcompat.widget.QfqZGyBH expanded = toolbar.fnW;
                MenuEntry item = expanded == null ? null : expanded.UNe;
                // If either the holder or its item is null, nothing is collapsed.
                if (item != null) {
                    item.collapseActionView();
                }
                return;
            default:
                toolbar.AV();
                return;
        }
    }
}
