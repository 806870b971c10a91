package app.core;

/**
 * The controller side of a SegmentedDownloader: its progress counters live on the
 * DownloadController (progress), and isActive tells whether the network is up so workers go on.
 */
public final class SegmentListener {
    public final DownloadController progress;

    public SegmentListener(DownloadController progress) {
        this.progress = progress;
    }

    public final boolean isActive() {
        return progress.isNetworkAvailable();
    }
}
