/*
 * A show listener that starts DialogUtils.popIn on the given root view once the dialog it is set
 * on has appeared on screen.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * When the install prompt appears, its card pops in.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final DialogUtils host;
    public final Dialog dialog;
    public final View root;

    public DialogShowListener(DialogUtils host, Dialog dialog, View root) {
        this.host = host;
        this.dialog = dialog;
        this.root = root;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Only root is needed here; the animation waits for show so the card is already in the
        // window.
        DialogUtils.popIn(root);
    }
}
