package app.core;

import android.content.DialogInterface;

/**
 * Kinds 0 and 2 on a DialogUtils: the queue's dialog is gone, the next one may show. Kind 0 on a
 * ShimmerToastView: the loading dialog is gone, its animation stops.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public DismissListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner instanceof DialogUtils) {
            DialogUtils queue = (DialogUtils) owner;
            if (queue.mainDialog == dialog) {
                queue.mainDialog = null;
            }
            queue.showNext();
        } else if (owner instanceof ShimmerToastView) {
            ((ShimmerToastView) owner).stop();
        }
    }
}
