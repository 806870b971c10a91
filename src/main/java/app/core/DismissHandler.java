/*
 * Dialog dismiss listener whose behaviour is chosen by an integer kind; only kind 0 acts, and
 * other kinds ignore the dismiss. For kind 0 the target must be a NetworkDialogManager: every
 * field describing the shown message dialog is nulled, the manager is marked not running, and its
 * next queued dialog is started.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override  // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(android.content.DialogInterface dialog) {
        switch(this.kind) {
            case 0: {
                app.core.NetworkDialogManager manager = (app.core.NetworkDialogManager)this.target;
                manager.messageDialog = null;
                manager.message = null;
                manager.primaryTitle = null;
                manager.primaryListener = null;
                manager.primaryLabel = null;
                manager.secondaryListener = null;
                manager.secondaryLabel = null;
                manager.tertiaryListener = null;
                manager.dismissable = false;
                manager.running = false;
                // Runs only after the reset, so the next dialog starts from cleared fields.
                manager.runNextPending();
                return;
            }
        }
    }
}
