package app.core;

import java.util.Locale;

/**
 * The download panel's once-a-second tickers. Kind 1, the speed ticker: the bytes added since the
 * last tick over the time passed give speedLabel (KB/s, MB/s above 1024 KB/s), shown in the panel
 * and sent with the progress broadcast. Kind 0, the progress ticker: re-posts the current progress
 * while a download runs, so the panel and notification move on between worker updates.
 */
public final class TickerRunnable implements Runnable {
    public final DownloadController controller;
    public final int kind;

    public TickerRunnable(DownloadController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DownloadController c = controller;
        if (!c.isDownloading) {
            return;
        }
        if (kind == 1) {
            long now = System.currentTimeMillis();
            long bytes = c.downloadedBytes;
            long elapsed = now - c.lastUpdateTime;
            if (elapsed > 0) {
                double kbPerSecond = Math.max(0L, bytes - c.lastBytes) * 1000.0 / elapsed / 1024.0;
                c.speedLabel = kbPerSecond >= 1024.0
                        ? String.format(Locale.getDefault(), "%.1fMB/s", kbPerSecond / 1024.0)
                        : String.format(Locale.getDefault(), "%.1fKB/s", kbPerSecond);
                c.lastUpdateTime = now;
                c.lastBytes = bytes;
                if (c.isHostAlive() && c.statusText != null) {
                    c.statusText.setText(c.speedLabel);
                }
            }
        } else {
            c.updateProgress(c.downloadedBytes, c.totalBytes);
        }
        DownloadController.mainHandler.postDelayed(this, 1000L);
    }
}
