package app.core;

import android.app.Dialog;

/**
 * Kind 0: one dialog's turn in the DialogUtils queue. It is shown when the host screen is alive
 * and not paused; when it is dismissed, or can't be shown, the queue moves on. While paused it is
 * parked as a kind 1 copy, which on the resume only puts a kind 0 copy back in the queue.
 */
public final class QueuedDialogRequest implements Runnable {
    public final DialogUtils dialogs;
    public final DialogFactory factory;
    public final int kind;

    public QueuedDialogRequest(DialogUtils dialogs, DialogFactory factory, int kind) {
        this.dialogs = dialogs;
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DialogUtils dialogs = this.dialogs;
        if (this.kind == 1) {
            dialogs.taskQueue.add(new QueuedDialogRequest(dialogs, this.factory, 0));
            if (!dialogs.busy) {
                dialogs.showNext();
            }
            return;
        }
        if (!dialogs.isActivityAlive()) {
            dialogs.busy = false;
            dialogs.showNext();
            return;
        }
        if (dialogs.paused) {
            dialogs.resumeActions.add(new QueuedDialogRequest(dialogs, this.factory, 1));
            dialogs.busy = false;
            dialogs.showNext();
            return;
        }
        Dialog dialog = null;
        try {
            dialog = this.factory.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog == null) {
            dialogs.busy = false;
            dialogs.showNext();
            return;
        }
        dialogs.mainDialog = dialog;
        dialog.setOnDismissListener(d -> {
            if (dialogs.mainDialog == d) {
                dialogs.mainDialog = null;
            }
            dialogs.showNext();
        });
        try {
            dialog.show();
            dialogs.sizeDialog(dialog);
        } catch (Exception e) {
            dialogs.busy = false;
            dialogs.showNext();
        }
    }
}
