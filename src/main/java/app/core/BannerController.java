package app.core;

/**
 * Second half of starting an item download, on CacheSizer's worker once the target folder inside
 * the picked data folder is known: an archive already there under the file's name is extracted
 * instead of downloaded again, and a request for the download already running (same key or same
 * URL) is confirmed first. The controller is then called on the main thread.
 */
public final class BannerController implements Runnable {
    public final CacheSizer sizer;
    public final DownloadRequest request;
    public final FileSpec folder;
    public final String key;

    public BannerController(CacheSizer sizer, DownloadRequest request, FileSpec folder, String key) {
        this.sizer = sizer;
        this.request = request;
        this.folder = folder;
        this.key = key;
    }

    @Override
    public final void run() {
        FileSpec found = folder.findFile(request.name);
        final FileSpec existing = found != null && found.isFile() ? found : null;
        final DownloadController controller = sizer.controller;
        final boolean sameId = controller.isDownloading && key.equals(controller.destinationDir);
        final boolean sameUrl = controller.isDownloading && request.url.equals(controller.sourceId);
        sizer.handler.post(() -> controller.beginDownload(key, request.url, folder, request.name, existing, sameId,
                sameUrl));
    }
}
