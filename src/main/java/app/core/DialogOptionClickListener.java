package app.core;

import android.app.Dialog;
import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

/**
 * Kind 2: "stop the operation" in the catalogue's busy dialog: a pending extraction is stopped,
 * a running download is paused (it can be resumed from its notification).
 * Kind 4: a button of a StatusDialogView: the dialog is dismissed, then the button's action runs.
 */
public final class DialogOptionClickListener implements View.OnClickListener {
    public final GMddd activity;
    public final int kind;
    public final DownloadController controller;
    public final Dialog dialog;
    public final ButtonSpec spec;

    public DialogOptionClickListener(GMddd activity, int kind, DownloadController controller) {
        this.activity = activity;
        this.kind = kind;
        this.controller = controller;
        this.dialog = null;
        this.spec = null;
    }

    public DialogOptionClickListener(Dialog dialog, int kind, ButtonSpec spec) {
        this.activity = null;
        this.kind = kind;
        this.controller = null;
        this.dialog = dialog;
        this.spec = spec;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 4) {
            DialogUtils.dismissSafely(dialog);
            if (spec.action != null) {
                spec.action.run();
            }
            return;
        }
        if (controller.isExtractPending) {
            controller.stopAndHide();
        } else if (controller.isDownloading) {
            controller.pauseDownload(false);
        }
    }
}
