package app.core;

import android.content.DialogInterface;

/**
 * Kind 0: the loading dialog is on screen, its shimmer starts.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final int kind;

    public ShowListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        if (kind == 0) {
            ((ShimmerToastView) target).start();
        }
    }
}
