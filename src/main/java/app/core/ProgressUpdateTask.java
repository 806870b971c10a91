package app.core;

/**
 * Shows byte counts in the download panel. Kind 1: the size of the whole file (in the size line).
 * Kind 0: the bytes downloaded so far out of that size (in the detail line). Kind 2: the percent
 * of the extraction's copy into the folder (on the bar).
 */
public final class ProgressUpdateTask implements Runnable {
    public final DownloadController controller;
    public final long bytes;
    public final int kind;

    public ProgressUpdateTask(DownloadController controller, long bytes, int kind) {
        this.controller = controller;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DownloadController c = controller;
        if (!c.isHostAlive()) {
            return;
        }
        if (kind == 2) {
            c.progressBar.setIndeterminate(false);
            c.progressBar.setProgress((int) bytes);
        } else if (kind == 1) {
            if (c.warningText != null) {
                c.warningText.setText(bytes > 0 ? DownloadController.formatBytes(bytes) : "");
            }
        } else if (c.detailText != null) {
            String total = c.totalBytes > 0 ? " / " + DownloadController.formatBytes(c.totalBytes) : "";
            c.detailText.setText(DownloadController.formatBytes(bytes) + total);
        }
    }
}
