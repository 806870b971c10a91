/*
 * Runs once an extraction has stopped, whether it was cancelled or failed. It shows a result
 * notification, stops ExtractForegroundService, and resets the extract state of the
 * DownloadController held in request.cache, including removing it from AdManager. A cancelled run
 * ends there. Otherwise the exception's cause chain is sorted into a numeric reason, and an
 * ExtractFailureNotice carrying that reason plus the request's file spec, extra data and extract
 * path is posted to DownloadController.mainHandler.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.top.Ps2Games.Downloade.ExtractForegroundService;

import java.io.EOFException;
import java.util.Locale;
import java.util.zip.ZipException;

public final class ExtractFailureTask implements Runnable {
    public final Context context;
    public final boolean cancelled;
    public final ComponentFactory request;
    public final Exception error;

    public ExtractFailureTask(Context appCtx, boolean z, ComponentFactory request, Exception e) {
        this.context = appCtx;
        this.cancelled = z;
        this.request = request;
        this.error = e;
    }


    @Override
    public final void run() {
        final Context appCtx = this.context;
        boolean z = this.cancelled;
        final ComponentFactory request = this.request;
        Exception e = this.error;
        String str;
        // The cancelled flag picks which of the two notification titles is shown.
        if (z) {
            str = "استخراج متوقف شد";
        } else {
            str = "استخراج شکست خورد";
        }

        ExtractForegroundService.showResultNotification(appCtx, str, null, false);
        appCtx.stopService(new Intent(appCtx, ExtractForegroundService.class));
        if (z) {
            // Cancellation replaces the given error with a marker whose message triggers the early
            // return below. A real error whose message is exactly "CANCELLED" also returns there,
            // even when not cancelled.
            e = new Exception("CANCELLED");
        }
        Exception e2 = e;
        final DownloadController request1 = (DownloadController) request.cache;
        request1.isExtractPending = false;
        AdManager.getInstance().clearRequest(request1);
        // The flag is cleared and the controller's foreground service stopped only when
        // extractFailed was set.
        if (request1.extractFailed) {
            request1.extractFailed = false;
            request1.stopForegroundService();
        }
        if ("CANCELLED".equals(e2.getMessage())) {
            return;
        }

        // Failure reason found in the cause chain (up to 8 levels):
        // 1 no space left, 2 file too large, 4 wrong password, 5 extraction error, 3 damaged archive
        int reason = 0;
        // The four passes run in priority order, and the first match leaves the block. A storage
        // error anywhere in the chain therefore beats a wrong password, which beats an
        // ExtractionException, which beats archive damage. For example, a ZipException caused by
        // "No space left on device" yields 1, not 3. Each pass follows at most 8 links, so a
        // cyclic cause chain cannot loop forever, and reason stays 0 when nothing matches.
        classify:
        {
            Throwable cause = e2;
            for (int i5 = 0; cause != null && i5 < 8; i5++) {
                // String.valueOf turns a null message into "null" so contains never throws.
                // Locale.ROOT keeps lowercasing independent of the device locale.
                String message = String.valueOf(cause.getMessage()).toLowerCase(Locale.ROOT);
                if (cause instanceof CacheFullException || message.contains("enospc") || message.contains("no space left")) {
                    reason = 1;
                    break classify;
                }
                if (message.contains("efbig") || message.contains("file too large")) {
                    reason = 2;
                    break classify;
                }
                cause = cause.getCause();
            }

            cause = e2;
            for (int i7 = 0; cause != null && i7 < 8; i7++) {
                String message = String.valueOf(cause.getMessage()).toLowerCase(Locale.ROOT);
                if (message.contains("wrong password")) {
                    reason = 4;
                    break classify;
                }
                cause = cause.getCause();
            }

            cause = e2;
            for (int i4 = 0; cause != null && i4 < 8; i4++) {
                if (cause instanceof ExtractionException) {
                    reason = 5;
                    break classify;
                }
                cause = cause.getCause();
            }

            cause = e2;
            for (int i6 = 0; cause != null && i6 < 8; i6++) {
                String message = String.valueOf(cause.getMessage()).toLowerCase(Locale.ROOT);
                // Both the zip4j and the java.util.zip ZipException count here. The text test
                // needs both words, as in "Invalid zip header", and "invalid" alone does not
                // match.
                if (cause instanceof net.lingala.zip4j.exception.ZipException || cause instanceof ZipException || cause instanceof EOFException || message.contains("crc") || message.contains("checksum") || message.contains("reached end of entry") || message.contains("unexpected end") || (message.contains("invalid") && message.contains("zip"))) {
                    reason = 3;
                    break classify;
                }
                cause = cause.getCause();
            }
        }

        Handler handler = DownloadController.mainHandler;
        FileSpec primary = (FileSpec) request.store;
        Object secondary = request.extra;
        String extractPath = (String) request.source;
        // The casts require store to be a FileSpec and source a String. The notice runs later on
        // the handler's thread, not on the caller's.
        handler.post(new ExtractFailureNotice(request, reason, primary, secondary, extractPath, e2));
    }
}
