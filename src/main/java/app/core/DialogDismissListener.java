/*
 * Every click dismisses the dialog it was built with, whatever the kind.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

/**
 * Kind 1: a cancel button that closes its dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
