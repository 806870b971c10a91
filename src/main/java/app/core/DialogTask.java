package app.core;

import android.app.Dialog;

/**
 * A queued dialog of DialogUtils: when its turn comes the factory builds the dialog and it is
 * shown; its dismissal moves the queue on. While the host is paused it waits for the resume.
 */
public final class DialogTask implements Runnable {
    public final DialogUtils queue;
    public final DialogFactory factory;
    public final int kind;

    public DialogTask(DialogUtils queue, DialogFactory factory, int kind) {
        this.queue = queue;
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DialogUtils queue = this.queue;
        if (!queue.isActivityAlive()) {
            queue.busy = false;
            queue.showNext();
            return;
        }
        if (queue.paused) {
            queue.resumeActions.add(new RequeueTask(queue, factory));
            queue.busy = false;
            queue.showNext();
            return;
        }
        Dialog dialog = null;
        try {
            dialog = factory.build();
            if (dialog == null) {
                queue.busy = false;
                queue.showNext();
                return;
            }
            dialog.setOnDismissListener(new DismissListener(queue, 0));
            queue.mainDialog = dialog;
            dialog.show();
            queue.bindDialogToActivity(dialog);
        } catch (Exception e) {
            queue.busy = false;
            queue.mainDialog = null;
            DialogUtils.dismissSafely(dialog);
            queue.showNext();
        }
    }

    /** On resume the parked dialog goes back into the queue. */
    public static final class RequeueTask implements Runnable {
        public final DialogUtils queue;
        public final DialogFactory factory;

        public RequeueTask(DialogUtils queue, DialogFactory factory) {
            this.queue = queue;
            this.factory = factory;
        }

        @Override
        public final void run() {
            queue.taskQueue.add(new DialogTask(queue, factory, 0));
            if (!queue.busy) {
                queue.showNext();
            }
        }
    }
}
