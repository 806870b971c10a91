/*
 * Runnable that reposts itself on DownloadController's main handler every second while the owner
 * is downloading, doing one of two jobs chosen by mode. Mode 0 is a timeout watchdog for the
 * pending request. Any other mode samples bytesDownloaded to publish a speed, or reports
 * completion once every chunk is full. Both jobs read and reset fields shared with the owner, and
 * both stop reposting once isDownloading is false.
 */
package app.core;

import android.os.Handler;

import java.util.Locale;

public final class SpeedUpdateTask implements Runnable {
    public final int mode;
    public final app.core.DownloadController owner;

    public SpeedUpdateTask(app.core.DownloadController owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                // With no pending request, the watchdog ends without reposting.
                if(this.owner.isDownloading && this.owner.pendingRequest != null) {
                    // The limit is 20 seconds with extendedTimeout set and 10 seconds otherwise,
                    // measured from startedAt. Once it is passed, a pause is requested and the
                    // request is cancelled unless it is already closed.
                    long timeout = this.owner.extendedTimeout ? 20000L : 10000L;
                    if(System.currentTimeMillis() - this.owner.startedAt > timeout) {
                        this.owner.pauseRequested = true;
                        app.core.DownloadRequest request = this.owner.pendingRequest;
                        if(request != null && !request.closed) {
                            request.cancel();
                        }
                    }

                    if(this.owner.isDownloading) {
                        app.core.DownloadController.mainHandler.postDelayed(this, 1000L);
                    }
                }

                return;
            }
            default: {
                if(this.owner.isDownloading) {
                    app.core.ChunkedDownload download = this.owner.activeDownload;
                    if(download != null && download.started) {
                        int chunk = 0;
                        while(true) {
                            // A started download with a chunk count of 0 falls straight into this
                            // branch and is treated as complete.
                            if(chunk >= download.chunkCount) {
                                // Every chunk has reached its limit
                                Handler mainHandler = app.core.DownloadController.mainHandler;
                                mainHandler.post(new app.core.TaskRunnable(this, 12));
                                app.core.DownloadController controller = this.owner;
                                // Resetting the sample baseline means the next tick measures only
                                // bytes received after this point.
                                controller.lastBytes = controller.bytesDownloaded;
                                controller.startTimeMillis = System.currentTimeMillis();
                                mainHandler.postDelayed(this, 1000L);
                                return;
                            }

                            if(download.downloaded.get(chunk) < download.limitAt(chunk)) {
                                break;
                            }

                            ++chunk;
                        }
                    }

                    long currentTimeMillis = System.currentTimeMillis();
                    app.core.DownloadController controller = this.owner;
                    long elapsed = currentTimeMillis - controller.startTimeMillis;
                    // Clamped at 0, so a counter that dropped below the last sample gives no
                    // negative speed.
                    long bytesSinceLast = Math.max(0L, controller.bytesDownloaded - controller.lastBytes);
                    if(elapsed > 0L) {
                        // Bytes per second scaled to KiB per second
                        float kilobytesPerSecond = bytesSinceLast * 1000L / elapsed / 1024.0F;
                        String formatted;
                        // For example, with 2,097,152 bytes over 1000 ms, the long product divided
                        // by elapsed gives 2,097,152, and dividing by 1024 gives 2048 KiB/s.
                        // Because that is at least 1024, the formatter receives 2.0 in MiB/s.
                        if(kilobytesPerSecond >= 1024.0F) {
                            Object[] args = new Object[1];
                            Locale locale = Locale.getDefault();
                            args[0] = kilobytesPerSecond / 1024.0F;
                            formatted = String.format(locale, "", args);
                        }
                        else {
                            formatted = String.format(Locale.getDefault(), "", Float.valueOf(kilobytesPerSecond));
                        }

                        // Only a changed text is posted, so an unchanged speed posts nothing to
                        // the main handler.
                        if(!formatted.equals(this.owner.speedText)) {
                            this.owner.speedText = formatted;
                            app.core.DownloadController.mainHandler.post(new app.core.TextTaskRunnable(this, 23, formatted));
                        }
                    }

                    // The baseline is reset even when elapsed is 0, so the next tick measures from
                    // this moment.
                    app.core.DownloadController current = this.owner;
                    current.lastBytes = current.bytesDownloaded;
                    current.startTimeMillis = currentTimeMillis;
                    app.core.DownloadController.mainHandler.postDelayed(this, 1000L);
                }

                return;
            }
        }
    }
}
