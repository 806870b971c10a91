/*
 * Run by a Timer, it dismisses the dialog, cancels that timer so no later tasks run on it, then
 * notifies the callback if one was given.
 */
package app.core;

import android.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public final class DialogDismissTask extends TimerTask {

    public final AlertDialog dialog;
    public final Timer timer;
    public final DismissCallback callback;

    public DialogDismissTask(AlertDialog dialog, Timer timer, DismissCallback callback) {
        this.dialog = dialog;
        this.timer = timer;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        this.timer.cancel();

        DismissCallback callback = this.callback;
        if (callback != null) {
            callback.onDismissed();
        }
    }

}
