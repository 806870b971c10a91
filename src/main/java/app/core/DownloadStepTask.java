/*
 * Runnable that performs one of two steps on a DownloadController, using a text argument. Mode 0
 * is a follow-up step for a live host: it queues a state update, triggers the scheduler and may
 * show the text as a message. Any other mode switches the panel to an extraction view, with an
 * indeterminate progress bar, hidden play and pause buttons, a 0% label and the text shown beside
 * the title.
 */
package app.core;

import android.graphics.Typeface;

public final class DownloadStepTask implements Runnable {
    public final String text;
    public final int mode;
    public final DownloadController controller;

    public DownloadStepTask(DownloadController controller, String text, int i) {
        this.mode = i;
        this.controller = controller;
        this.text = text;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String text = this.text;
        DownloadController controller = this.controller;
        switch (mode) {
            // Nothing runs once the host is gone. The state update is skipped while an extract is
            // pending. The message is shown only when AdManager is disabled.
            case 0:
                boolean isHostAlive = controller.isHostAlive();
                if (isHostAlive) {
                    if (!controller.isExtractPending) {
                        // The state runnable is queued on mainHandler rather than run inline,
                        // while schedule below is called whether or not an extract is pending.
                        DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 6));
                    }
                    controller.downloadScheduler.schedule();
                    if (!AdManager.getInstance().enabled) {
                        DialogQueue dialogQueue = controller.dialogHost;
                        dialogQueue.showMessage(text, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                // This branch makes no isHostAlive check, so callers must run it only while the
                // controller's views still exist.
                controller.showPanel();
                controller.progressBar.setIndeterminate(true);
                controller.playButton.clearAnimation();
                controller.pauseButton.clearAnimation();
                // 8 and 0 are View.GONE and View.VISIBLE. The button animations are cleared before
                // the buttons are removed from layout, so no animation keeps running on a hidden
                // view.
                controller.playButton.setVisibility(8);
                controller.pauseButton.setVisibility(8);
                controller.warningText.setVisibility(0);
                controller.warningText.setText("0%");
                controller.setProgressHighlight(true);
                controller.statusText.setVisibility(8);
                controller.detailText.setVisibility(8);
                Typeface typeface = controller.typeface;
                // The typeface is loaded once from the host activity and cached on the controller,
                // so later runs reuse it.
                if (typeface == null) {
                    typeface = FontLoader.load(controller.hostActivity);
                    controller.typeface = typeface;
                }
                controller.titleText.setTypeface(typeface);
                controller.setTitleAndName("در حال استخراج", text);
                return;
        }
    }
}
