package app.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The callback of a download request sent by DownloadTask2 kind 0. delegate is the
 * DownloadController. A response is handed to DownloadTask3 on the controller's thread pool with
 * the url, the target folder, the file name, the resume offset and the temp document. A failed
 * request that is still the current one is retried through scheduleRetry, or reported.
 */
public final class AnimationHost implements Callback {
    public final Object delegate;
    public final String url;
    public final FileSpec folder;
    public final String fileName;
    public final long startOffset;
    public final FileSpec tempDoc;

    public AnimationHost(DownloadController controller, String url, FileSpec folder, String fileName,
                         long startOffset, FileSpec tempDoc) {
        this.delegate = controller;
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.startOffset = startOffset;
        this.tempDoc = tempDoc;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        DownloadController.threadPool.execute(
                new DownloadTask3(this, call, response, url, folder, fileName, startOffset, tempDoc));
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        DownloadController controller = (DownloadController) delegate;
        // A replaced or cancelled attempt, a cancel and a user pause end without a message.
        if (call != controller.currentTask || call.isCanceled() || controller.isCancelRequested
                || AdManager.getInstance().enabled) {
            return;
        }
        DownloadController.mainHandler.removeCallbacks(controller.progressTicker);
        if (controller.scheduleRetry(8)) {
            return;
        }
        controller.isDownloading = false;
        controller.currentTask = null;
        controller.reportError("خطا در دانلود! اینترنت خود را چک کنید");
        DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 1));
    }
}
