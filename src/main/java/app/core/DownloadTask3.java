/*
 * Handles the HTTP response for one download attempt. It starts the foreground download service
 * and drops the response if this attempt is no longer current. It then uses the status code to
 * decide whether to finish, restart, retry, report an error or stream the body. Nearly all state
 * lives on the DownloadController reached through owner.delegate, and UI updates are posted to
 * DownloadController.mainHandler. Comparing token with controller.currentTask detects an attempt
 * that has been replaced. A single stream is written straight into the destination document;
 * otherwise the work goes to performDownload.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;
import android.top.Ps2Games.Downloade.DownloadForegroundService;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import androidx.core.content.ContextCompat;

import okhttp3.Call;
import okhttp3.Response;

public final class DownloadTask3 implements Runnable {
    public final AnimationHost owner;
    public final Call token;
    public final Response response;
    public final String url;
    public final FileSpec fileInfo;
    public final String fileName;
    /**
     * The byte position this attempt asked to resume from. 0 means a fresh download, and the 206
     * checks compare the server's range start against it.
     */
    public final long startOffset;
    public final FileSpec destination;

    public DownloadTask3(AnimationHost owner, Call token,
                         Response response, String url, FileSpec fileInfo,
                         String fileName, long startOffset, FileSpec destination) {
        this.owner = owner;
        this.token = token;
        this.response = response;
        this.url = url;
        this.fileInfo = fileInfo;
        this.fileName = fileName;
        this.startOffset = startOffset;
        this.destination = destination;
    }

    @Override
    public final void run() {
        // The fields are copied to locals so that destination can be reassigned further down,
        // which the final field would not allow.
        AnimationHost owner = this.owner;
        Call token = this.token;
        Response response = this.response;
        String url = this.url;
        FileSpec fileInfo = this.fileInfo;
        String fileName = this.fileName;
        long startOffset = this.startOffset;
        FileSpec destination = this.destination;
        DownloadController controller = (DownloadController) owner.delegate;

        Intent intent = new Intent(controller.hostActivity, DownloadForegroundService.class);
        intent.putExtra("fileName", fileName);
        // A failure to start the foreground service is swallowed, so the download goes on without
        // it.
        try {
            ContextCompat.startForegroundService(controller.hostActivity.getApplicationContext(), intent);
        } catch (Exception e) {
            e.toString();
        }

        // If currentTask is not this token, another attempt has taken over or none is current. The
        // response is released and no controller state is touched.
        if (token != controller.currentTask) {
            response.close();
            return;
        }
        // lastStartMillis works as the stall clock: it is reset here and after every read, and the
        // copy loop gives up once 20000 ms pass without a read.
        controller.isAsyncBusy = true;
        controller.lastStartMillis = System.currentTimeMillis();

        // Weak ETags ("W/...") are dropped in favour of Last-Modified. Whichever value is found is
        // kept in etag and later stored next to the resume size.
        String etagOrTime = response.header("ETag");
        if (etagOrTime != null && etagOrTime.startsWith("W/")) {
            etagOrTime = null;
        }
        if (etagOrTime == null) {
            etagOrTime = response.header("Last-Modified");
        }
        if (etagOrTime != null) {
            // The validator stays on controller.etag even if this attempt later fails, and it is
            // saved with the size further down.
            controller.etag = etagOrTime;
        }

        int statusCode = response.code();
        if (statusCode == 416) {
            // Range not satisfiable: the file may already be complete
            response.close();
            long currentSize = controller.totalBytes;
            String[] meta = controller.loadResumeInfo(fileInfo, fileName);

            long metaSize = 0;
            if (meta != null) {
                try {
                    metaSize = Long.parseLong(meta[0].trim());
                } catch (NumberFormatException e) {
                    metaSize = 0;
                }
            }
            // The larger of the in-memory total and the size saved with the resume info is used,
            // and a saved value that is not a number counts as 0. For example, totalBytes 0 with a
            // saved "2000" gives 2000, and a startOffset of 2000 then counts as complete.
            currentSize = Math.max(currentSize, metaSize);

            // The file is treated as finished only when a positive size is known and the requested
            // offset has reached it; in that case TaskRunner is posted with destination. Otherwise
            // the partial file is discarded, the active state is cleared and a new download thread
            // is started for the same url.
            if (currentSize > 0 && startOffset >= currentSize) {
                controller.totalBytes = currentSize;
                controller.isDownloading = true;
                controller.downloadedBytes = startOffset;
                DownloadController.mainHandler.post(new TaskRunner(controller, 26, destination));
                return;
            } else {
                try {
                    controller.discardPartialFile(destination, fileInfo, fileName);
                } catch (Exception e) {}
                DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 12));
                controller.isDownloading = false;
                controller.currentTask = null;
                controller.startDownloadThread(controller.destinationDir, url, fileInfo, fileName, true);
                return;
            }
        } else if (statusCode == 200 && startOffset > 0) {
            response.close();
            try {
                controller.discardPartialFile(destination, fileInfo, fileName);
            } catch (Exception e) {}
            controller.isDownloading = false;
            controller.currentTask = null;
            DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 13));
            controller.isDownloading = false;
            controller.currentTask = null;
            controller.startDownloadThread(controller.destinationDir, url, fileInfo, fileName, true);
            return;
        } else {
            // isSuccessful covers 200 to 299, so any other status ends this attempt here, either
            // through a retry or an error message that includes the code.
            if (!response.isSuccessful()) {
                response.close();
                // Only 5xx, 429 and 408 are retried, and only when scheduleRetry(8) accepts the
                // retry. Every other failure is reported at once.
                if ((statusCode >= 500 || statusCode == 429 || statusCode == 408) && controller.scheduleRetry(8))
                    return;
                controller.reportError("دانلود شکست خورد (خطا: " + response.code() + ")");
                DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 14));
                return;
            }

            // A 206 is accepted only if the first number in Content-Range equals startOffset. For
            // example, "bytes 500-999/2000" loses "bytes" and is trimmed to "500-999/2000"; the
            // part before '-' gives 500, which must match an offset of 500. A missing or
            // unparseable header leaves validRange false.
            boolean partialContent = (statusCode == 206);
            boolean validRange = false;

            if (partialContent) {
                String contentRange = response.header("Content-Range");
                if (contentRange != null) {
                    try {
                        if (contentRange.startsWith("bytes")) {
                            long rangeStart = Long.parseLong(contentRange.replace("bytes", "").trim()
                                    .split("-")[0].trim());
                            if (rangeStart == startOffset) validRange = true;
                        }
                    } catch (Exception e) {}
                }
            }

            // A resumed range must belong to a file of the same total size as recorded before
            if (validRange && response.code() == 206 && startOffset > 0) {
                long serverReportedSize = DownloadController.parseNumberFromPath(
                        response.header("Content-Range"));
                // The saved size in meta[0] is compared with the number parseNumberFromPath takes
                // from Content-Range. When both are positive and differ, the range is rejected and
                // the final else branch restarts the download; a saved value that is not a number
                // is ignored.
                String[] meta = controller.loadResumeInfo(fileInfo, fileName);
                if (serverReportedSize > 0 && meta != null) {
                    try {
                        long metaTotalSize = Long.parseLong(meta[0]);
                        if (metaTotalSize > 0 && metaTotalSize != serverReportedSize) {
                            validRange = false;
                        }
                    } catch (NumberFormatException ex) {}
                }
            }

            // Non-206 successes and accepted 206 ranges continue here, while a rejected 206 falls
            // through to the last branch.
            if (!partialContent || validRange) {
                // With no body there is nothing to write, so an error is reported and
                // isDownloading is cleared.
                if (response.body() == null) {
                    controller.reportError("پاسخ سرور نامعتبر است");
                    controller.isDownloading = false;
                    return;
                }

                // A full 200 body replaces any existing document. The old one is deleted, and the
                // child of the same name obtained from sourceDocument.getChild becomes the
                // destination written below.
                if (response.code() == 200) {
                    if (destination.exists()) {
                        String path = destination.getName();
                        destination.delete();
                        destination = controller.sourceDocument.getChild(path);
                    }
                    controller.downloadedBytes = 0;
                }
                // downloadedBytes starts at startOffset only for a 206, so a 200 or any other
                // success writes from byte 0.
                controller.downloadedBytes = (response.code() == 206) ? startOffset : 0;
                controller.downloadScheduler.dismissAll();
                controller.resetSpeed();
                AdManager.getInstance().value = controller;

                // With a known length, a 206 adds the bytes already held; for example, 1500
                // remaining after an offset of 500 gives 2000. With no length, the total falls
                // back to the Content-Range number, then to resumeOffset, and otherwise to -1 for
                // unknown.
                long contentLength = response.body().contentLength();
                if (contentLength < 0) {
                    long parsedSize = DownloadController.parseNumberFromPath(
                            response.header("Content-Range"));
                    if (parsedSize > 0) {
                        controller.totalBytes = parsedSize;
                    } else {
                        controller.totalBytes = controller.resumeOffset > 0 ?
                                controller.resumeOffset : -1;
                    }
                } else {
                    controller.totalBytes = (response.code() == 206) ?
                            (contentLength + controller.downloadedBytes) : contentLength;
                }
                DownloadController.mainHandler.post(
                        new ProgressUpdateTask(controller, controller.totalBytes, 1));

                // A positive total is saved as the size, a newline and the validator under
                // getResumeKey in DownloadResumeInfo, for example "2000\nabc", or "2000\n" when
                // there is no validator. The 416 and 206 checks read meta[0] back as that size.
                long totalBytes = controller.totalBytes;
                if (totalBytes > 0) {
                    String etag = controller.etag;
                    if (totalBytes > 0) {
                        String value = totalBytes + "\n" + (etag == null ? "" : etag);
                        SharedPreferences prefs = controller.hostActivity.getSharedPreferences(
                                "DownloadResumeInfo", 0);
                        prefs.edit().putString(
                                DownloadController.getResumeKey(fileInfo, fileName), value).apply();
                    }
                }

                SegmentedDownloader.supportsRanges(response, controller.totalBytes);
                // rangeResume holds only for a 206 that starts inside the file. With a total of
                // 2000, a startOffset of 500 qualifies, while 0 or 2000 do not.
                boolean rangeResume = (response.code() == 206 && startOffset > 0
                        && startOffset < controller.totalBytes);

                boolean useMultiThread = (response.code() == 200 || response.code() == 206);
                // A single stream is used when the status is neither 200 nor 206, the url equals
                // pendingPath, safe_mode is on in DownloadSafety, a nonzero offset cannot be
                // resumed by range, or supportsRanges returns false. In every other case
                // performDownload takes over.
                if (!useMultiThread
                        || url.equals(controller.pendingPath)
                        || controller.hostActivity.getSharedPreferences("DownloadSafety", 0)
                                .getBoolean("safe_mode", false)
                        || (startOffset != 0 && !rangeResume)
                        || !SegmentedDownloader.supportsRanges(response, controller.totalBytes)) {

                    // Progress is counted in ten-thousandths: 500 of 2000 bytes gives
                    // 500*10000/2000 = 2500, and an unknown total gives 0.
                    long progress = controller.totalBytes > 0 ?
                            (int) ((controller.downloadedBytes * 10000) / controller.totalBytes) : 0;
                    // wasResumed is consumed here, so only the first stream after a resume posts
                    // state 7, while other starts post the computed progress.
                    if (controller.wasResumed) {
                        controller.wasResumed = false;
                        controller.showProgress = false;
                        DownloadController.mainHandler.post(
                                new DownloadStateRunnable(controller, 7));
                    } else {
                        DownloadController.mainHandler.post(
                                new PermilleTask(controller, (int) progress, 1));
                    }
                    controller.isNewDownload = false;
                    controller.lastUpdateTime = System.currentTimeMillis();
                    controller.lastBytes = controller.downloadedBytes;
                    controller.lastStartMillis = System.currentTimeMillis();
                    // Any segment file for this download is deleted because this path writes the
                    // whole file as one stream.
                    SegmentedDownloader.deleteDownloadFiles(
                            controller.getSegmentFile(fileInfo, fileName));

                    // The nested try blocks close the buffered output, file stream, descriptor and
                    // input stream in reverse order and attach close failures as suppressed
                    // exceptions, much as try-with-resources would.
                    boolean downloadComplete;
                    InputStream safStream;
                    try {
                        safStream = response.body().source().inputStream();
                        try {
                            // The document is opened in "rw" mode so that existing bytes are kept
                            // and writing can continue partway into the file.
                            ParcelFileDescriptor fileDesc = controller.hostActivity
                                    .getContentResolver().openFileDescriptor(destination.uri, "rw");
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(
                                        fileDesc.getFileDescriptor());
                                try {
                                    BufferedOutputStream out = new BufferedOutputStream(
                                            fileOutputStream, 131072);
                                    try {
                                        FileChannel channel = fileOutputStream.getChannel();

                                        // Anything past downloadedBytes is cut off and the shared
                                        // channel position is set there. As a result, a 200 writes
                                        // from 0 and a 206 appends at startOffset without leaving
                                        // old trailing bytes.
                                        if (channel.size() > controller.downloadedBytes) {
                                            channel.truncate(controller.downloadedBytes);
                                        }
                                        channel.position(controller.downloadedBytes);

                                        DownloadController.deleteMetaFile(fileInfo, fileName);

                                        byte[] buffer = new byte[131072];
                                        DownloadController.mainHandler.post(controller.speedTicker);

                                        long lastSpeedUpdate = System.currentTimeMillis();
                                        // The loop stops at the end of the stream, when another
                                        // attempt becomes currentTask, or when isDownloading is
                                        // cleared. If more than 20000 ms pass since the last
                                        // successful read, it throws "Connection lost" into the
                                        // handler below.
                                        while (token == controller.currentTask
                                                && controller.isDownloading) {

                                            if (System.currentTimeMillis() - controller.lastStartMillis > 20000) {
                                                throw new IOException("Connection lost");
                                            }

                                            int bytesRead = safStream.read(buffer);
                                            if (bytesRead == -1) break;

                                            controller.lastStartMillis = System.currentTimeMillis();
                                            controller.retryCount = 0;
                                            out.write(buffer, 0, bytesRead);
                                            controller.downloadedBytes += bytesRead;

                                            long currentTime = System.currentTimeMillis();
                                            // Progress callbacks are limited to at most one every
                                            // 120 ms, however fast the reads arrive.
                                            if (currentTime - lastSpeedUpdate > 120) {
                                                controller.updateProgress(
                                                        controller.downloadedBytes,
                                                        controller.totalBytes);
                                                lastSpeedUpdate = currentTime;
                                            }
                                        }
                                        out.flush();

                                        try {
                                            // sync() asks the system to push the written bytes to
                                            // storage; a failure there is ignored.
                                            fileDesc.getFileDescriptor().sync();
                                        } catch (Exception ex) {}
                                    } catch (Throwable t) {
                                        try {
                                            out.close();
                                        } catch (Throwable t2) {
                                            t.addSuppressed(t2);
                                        }
                                        throw t;
                                    }
                                    out.close();

                                } catch (Throwable t) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (Throwable t2) {
                                        t.addSuppressed(t2);
                                    }
                                    throw t;
                                }
                                fileOutputStream.close();

                                // An unknown total size counts as complete once the stream ends
                                downloadComplete =
                                        (token == controller.currentTask && controller.isDownloading
                                                && (controller.totalBytes <= 0
                                                || controller.downloadedBytes >= controller.totalBytes));
                            } catch (Throwable t) {
                                if (fileDesc != null) {
                                    try {
                                        fileDesc.close();
                                    } catch (Throwable t2) {
                                        t.addSuppressed(t2);
                                    }
                                }
                                throw t;
                            }
                            if (fileDesc != null) fileDesc.close();

                        } catch (Throwable t) {
                            try {
                                safStream.close();
                            } catch (Throwable t2) {
                                t.addSuppressed(t2);
                            }
                            throw t;
                        }
                        safStream.close();
                    } catch (Exception e) {
                        // Any exception from opening, copying or closing ends up here, and
                        // progressTicker is stopped first.
                        DownloadController.mainHandler.removeCallbacks(controller.progressTicker);
                        // A set isFinished flag is cleared and takes priority over the cancel
                        // checks: the attempt is retried through scheduleRetry(8), or else the
                        // active state is cleared and an error is reported.
                        if (controller.isFinished) {
                            controller.isFinished = false;
                            response.close();
                            if (controller.scheduleRetry(8)) return;
                            controller.isDownloading = false;
                            controller.currentTask = null;
                            controller.reportError(
                                    "اتصال اینترنت قطع شد، دانلود متوقف شد.");
                            return;
                        }

                        // A failure not caused by a cancel is retried or reported, except that it
                        // ends quietly while AdManager is enabled. A cancelled attempt only
                        // releases its response.
                        if (!controller.isCancelRequested && !token.isCanceled()) {
                            if (AdManager.getInstance().enabled) {
                                response.close();
                                return;
                            }
                            response.close();
                            if (controller.scheduleRetry(8)) return;
                            controller.reportError("خطا در حین دانلود");
                            controller.isDownloading = false;
                            return;
                        }

                        response.close();
                        return;
                    }

                    // A stream that ended short of totalBytes while this attempt is still current
                    // and not cancelled is handled like a dropped connection: it is retried
                    // through scheduleRetry(8), or else the active state is cleared and an error
                    // is reported. With AdManager enabled it falls through instead.
                    if (!downloadComplete && token == controller.currentTask
                            && controller.isDownloading && !controller.isCancelRequested
                            && !AdManager.getInstance().enabled) {
                        DownloadController.mainHandler.removeCallbacks(
                                controller.progressTicker);
                        response.close();
                        if (controller.scheduleRetry(8)) return;
                        controller.isDownloading = false;
                        controller.currentTask = null;
                        controller.reportError(
                                "اتصال با سرور زودتر از موعد قطع شد؛ دانلود ناقص ماند. دوباره روی دانلود بزنید");
                        return;
                    }

                    DownloadController.mainHandler.removeCallbacks(
                            controller.progressTicker);
                    // Only a complete stream calls finishDownload. An attempt that was replaced or
                    // stopped just stops the ticker and closes its response.
                    if (downloadComplete) {
                        controller.finishDownload(destination);
                        controller.currentTask = null;
                    }
                    response.close();
                } else {
                    response.close();
                    // resumeOffset is startOffset only for a 206 inside the file, and 0 otherwise.
                    long resumeOffset = (partialContent && rangeResume) ? startOffset : 0;
                    controller.performDownload(fileInfo, fileName, controller.totalBytes,
                            controller.etag, destination, resumeOffset);
                }
            } else {
                // A 206 whose range start or total size does not match gets the same recovery as a
                // 200 on a resume: the partial file is discarded and a new download thread starts.
                response.close();
                try {
                    controller.discardPartialFile(destination, fileInfo, fileName);
                } catch (Exception e) {}
                DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 15));
                controller.isDownloading = false;
                controller.currentTask = null;
                controller.startDownloadThread(controller.destinationDir, url, fileInfo, fileName, true);
            }
        }
    }
}
