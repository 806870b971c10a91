package app.core;

/**
 * DownloadTask mode 1's outcome, delivered on the main handler: hands the presence check to
 * DownloadController.beginDownload (an existing .zip goes straight to extraction, a recorded or
 * unrecorded copy asks first, anything else downloads).
 */
public final class DownloadResult implements Runnable {
    public final DownloadController controller;
    public final String checkUrl;
    public final String currentUrl;
    public final FileSpec targetFile;
    public final String fileName;
    public final FileSpec existingFile;
    public final boolean isSameId;
    public final boolean isSameUrl;

    public DownloadResult(DownloadController controller, String checkUrl, String currentUrl, FileSpec targetFile,
                          String fileName, FileSpec existingFile, boolean isSameId, boolean isSameUrl) {
        this.controller = controller;
        this.checkUrl = checkUrl;
        this.currentUrl = currentUrl;
        this.targetFile = targetFile;
        this.fileName = fileName;
        this.existingFile = existingFile;
        this.isSameId = isSameId;
        this.isSameUrl = isSameUrl;
    }

    @Override
    public final void run() {
        controller.beginDownload(checkUrl, currentUrl, targetFile, fileName, existingFile, isSameId, isSameUrl);
    }
}
