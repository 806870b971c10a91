package app.core;

import android.content.Context;
import android.content.Intent;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The extraction thread of DownloadController.extractZip. It waits for the previous extraction
 * thread to end, extracts the zip into the folder with ZipExtractor (progress goes to the
 * panel and the extraction notification through the request's sendProgress), then reports the
 * result: success closes the extraction and posts the result notification, a failure or a cancel
 * goes to ExtractFailureTask.
 */
public final class ExtractRunnable implements Runnable {
    public final Thread previous;
    public final Context context;
    public final FileSpec zipFile;
    public final FileSpec targetDir;
    public final ComponentFactory request;
    public final AtomicBoolean cancelFlag;
    public final String name;

    public ExtractRunnable(Thread previous, Context context, FileSpec zipFile, FileSpec targetDir,
                           ComponentFactory request, AtomicBoolean cancelFlag, String name) {
        this.previous = previous;
        this.context = context;
        this.zipFile = zipFile;
        this.targetDir = targetDir;
        this.request = request;
        this.cancelFlag = cancelFlag;
        this.name = name;
    }

    @Override
    public final void run() {
        final Context appCtx = context.getApplicationContext();
        try {
            if (previous != null) {
                previous.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(int percent) {
                request.sendProgress(percent);
            }

            @Override
            public void onComplete() {
                request.sendProgress(100);
            }
        };
        try {
            ZipExtractor.extractZip(appCtx, zipFile, targetDir, listener, cancelFlag);
        } catch (Exception e) {
            ZipExtractor.mainHandler.post(new ExtractFailureTask(appCtx, cancelFlag.get(), request, e));
            return;
        }
        listener.onComplete();
        ZipExtractor.mainHandler.post(() -> {
            DownloadController controller = (DownloadController) request.cache;
            ExtractForegroundService.showResultNotification(appCtx, "دانلود و استخراج با موفقیت تکمیل شد",
                    "دانلود و استخراج فایل " + name + " با موفقیت تکمیل شد", true);
            appCtx.stopService(new Intent(appCtx, ExtractForegroundService.class));
            controller.isExtractPending = false;
            AdManager.getInstance().clearRequest(controller);
            DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 9));
        });
    }
}
