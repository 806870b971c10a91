package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

/**
 * A dialog button. Without an activity it only closes its dialog (the dialog dismisses itself
 * before the listener runs); with the game menu it stops the running extraction.
 */
public final class DismissAction implements View.OnClickListener {
    public final GMddd activity;

    public DismissAction() {
        this.activity = null;
    }

    public DismissAction(GMddd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity == null) return;
        DownloadController downloadController = (DownloadController) AdManager.getInstance().value;
        if (downloadController != null && downloadController.isExtractPending) {
            downloadController.stopAndHide();
        }
    }
}
