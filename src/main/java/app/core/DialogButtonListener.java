/*
 * Click handler that closes a dialog and then forwards the click to a wrapped listener, with mode
 * choosing how. Modes 0, 1 and 5, and any other value, hand dialog, view and listener to
 * DialogUtils.dismissAndRun in one step. Modes 2, 3 and 4 dismiss through
 * DialogUtils.dismissSafely and then post a ClickTask to the main looper with sub-mode 2, 0 and 1
 * respectively. In those modes the listener runs on a later main-thread turn, after this click
 * call has returned.
 */
package app.core;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final View.OnClickListener listener;

    public DialogButtonListener(Dialog dialog, View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * The DialogUtils argument is not stored, so this constructor behaves the same as the
     * three-argument one.
     */
    public DialogButtonListener(DialogUtils utils, Dialog dialog, View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        View.OnClickListener listener = this.listener;
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0:
                DialogUtils.dismissAndRun(dialog, view, listener);
                return;
            case 1:
                DialogUtils.dismissAndRun(dialog, view, listener);
                return;
            case 2:
                {
                    DialogUtils.dismissSafely(dialog);
                    new Handler(Looper.getMainLooper()).post(new ClickTask(listener, view, 2));
                    return;
                }
            case 3:
                {
                    DialogUtils.dismissSafely(dialog);
                    new Handler(Looper.getMainLooper()).post(new ClickTask(listener, view, 0));
                    return;
                }
            case 4:
                {
                    DialogUtils.dismissSafely(dialog);
                    new Handler(Looper.getMainLooper()).post(new ClickTask(listener, view, 1));
                    return;
                }
            case 5:
                DialogUtils.dismissAndRun(dialog, view, listener);
                return;
            default:
                DialogUtils.dismissAndRun(dialog, view, listener);
                return;
        }
    }
}
