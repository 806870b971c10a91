package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

/**
 * Kind 2: "stop the operation" in the catalogue's busy dialog: a pending extraction is stopped,
 * a running download is paused (it can be resumed from its notification).
 */
public final class DialogOptionClickListener implements View.OnClickListener {
    public final GMddd activity;
    public final int kind;
    public final DownloadController controller;

    public DialogOptionClickListener(GMddd activity, int kind, DownloadController controller) {
        this.activity = activity;
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.isExtractPending) {
            controller.stopAndHide();
        } else if (controller.isDownloading) {
            controller.pauseDownload(false);
        }
    }
}
