/*
 * Packs one of several deferred jobs into a Runnable: the int type picks the branch in run, and
 * the four Object slots are cast to that branch's types, so each caller must pair a type with
 * matching arguments. Type 0 looks up the target's event backend, decorates the event and hands
 * persistence to the scheduler's guard. Type 1 prepares and starts a resumable ranged HTTP
 * download into a document folder, restoring checksummed metadata from a backup when needed. Type
 * 2 forwards an event to a sink, and the remaining types hand their arguments to one of two static
 * helpers.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.adivery.sdk.b$a;
import com.adivery.sdk.c$a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.zip.CRC32;

/**
 * Holds only the selector and four untyped arguments; what each slot means depends entirely on
 * type.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Branch selector for run: 0, 1, 2, 3, or any other value for the last fallback branch.
     */
    public final int type;
    /**
     * Receiver of the job: the scheduler (0), the download controller (1), the key holder whose id
     * is passed on (2), or the first helper argument (3 and above).
     */
    public final Object owner;
    /**
     * Transport target (0), download URL (1), event sink (2) or string argument (3 and above).
     */
    public final Object subject;
    /**
     * Storage folder (1), event source (2) or Context (3 and above); type 0 ignores it.
     */
    public final Object argument;
    /**
     * Event to schedule (0), output file name (1), payload (2) or the helper-specific object (3
     * and above).
     */
    public final Object extra;

    public BackgroundTask(Object owner, Object subject, Object argument, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.subject = subject;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int i = this.type;
        // Type 0: the backend is resolved by the target's backend name; an unknown name only logs
        // a warning and nothing is scheduled.
        if (i == 0) {
            final EventScheduler scheduler = (EventScheduler) this.owner;
            TransportTarget target = (TransportTarget) this.subject;
            TransportEvent event = (TransportEvent) this.extra;
            Logger logger = EventScheduler.LOGGER;
            try {
                EventBackend backend = scheduler.backendRegistry.get(target.backendName);
                if (backend == null) {
                    String format = String.format("Transport backend '%s' is not registered", target.backendName);
                    logger.warning(format);
                    new IllegalArgumentException(format);
                } else {
                    // The event is decorated before persisting, so the PersistEventTask run inside
                    // the guard's critical section stores the decorated event.
                    final TransportEvent decorated = ((DefaultEventBackend) backend).decorate(event);
                    final PersistEventTask task = new PersistEventTask(scheduler, target, decorated, 0);
                    ((LockingGuard) scheduler.guard).runCriticalSection(task);
                }
            } catch (Exception e2) {
                // Exceptions raised inside the try are logged and swallowed, so this branch does
                // not propagate them.
                logger.warning("Error scheduling event " + e2.getMessage());
            }
        } else if (i == 1) {
            // Type 1: resume or start downloading url into folder under fileName, writing first to
            // a partial file named fileName plus ".tempatg".
            final DownloadController downloadController = (DownloadController) this.owner;
            final String url = (String) this.subject;
            DocumentFile folder = (DocumentFile) this.argument;
            final String fileName = (String) this.extra;
            // A missing or vanished folder aborts before any file is created.
            if (folder == null || !folder.exists()) {
                downloadController.showError("\u0645\u0633\u06cc\u0631 \u0630\u062e\u06cc\u0631\u0647\u200c\u0633\u0627\u0632\u06cc \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
                return;
            }
            final String tempName = MethodIndex.concat(fileName, ".tempatg");
            DocumentFile tempFile = folder.findFile(tempName);
            // An existing partial file is reused; otherwise an empty one is created, and failure
            // to create it aborts with an error.
            if (tempFile == null && (tempFile = folder.createFile("application/octet-stream", tempName)) == null) {
                downloadController.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u06cc\u062c\u0627\u062f \u0641\u0627\u06cc\u0644");
                return;
            }
            long offset;
            // Size of the partial file; falls back to the provider's _size column.
            try (ParcelFileDescriptor descriptor = downloadController.context.getContentResolver()
                    .openFileDescriptor(tempFile.uri, "rw")) {
                // A null descriptor counts as an empty partial file.
                offset = descriptor != null ? descriptor.getStatSize() : 0L;
            } catch (Exception e) {
                Uri tempUri = tempFile.uri;
                offset = ContractQueries.queryForLong(tempFile.context, tempUri, "_size", 0L);
            }
            // Clamping keeps the Range start valid even if either size source reports a negative
            // value.
            offset = Math.max(offset, 0L);
            final File metaFile = downloadController.metaFileFor(folder, fileName);
            // The backup is consulted only when the local metadata file cannot be read.
            DocumentFile backup = folder.findFile(DownloadController.backupNameFor(fileName));
            if (backup != null) {
                Context context = downloadController.context;
                Uri backupUri = backup.uri;
                // Restores missing metadata from the backup copy, whose last 8 bytes hold a CRC32 of the rest.
                if (ChunkQueue.readMeta(metaFile) == null && backupUri != null) {
                    // The stream is closed by try-with-resources; any failure during the restore
                    // is ignored and the task continues as if no metadata existed.
                    try (InputStream inputStream = context.getContentResolver().openInputStream(backupUri)) {
                        if (inputStream != null) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            boolean tooLarge = false;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                byteArrayOutputStream.write(buffer, 0, read);
                                // Backups larger than 4194304 bytes are abandoned rather than
                                // buffered further.
                                if (byteArrayOutputStream.size() > 4194304) {
                                    tooLarge = true;
                                    break;
                                }
                            }
                            if (!tooLarge) {
                                byte[] byteArray = byteArrayOutputStream.toByteArray();
                                // At least one content byte plus the 8-byte checksum is required;
                                // e.g. a 108-byte backup gives 100 content bytes checked against
                                // the long stored in bytes 100 to 107.
                                if (byteArray.length > 8) {
                                    int length = byteArray.length - 8;
                                    CRC32 crc32 = new CRC32();
                                    crc32.update(byteArray, 0, length);
                                    // The trailing long is read big-endian and compared with the
                                    // CRC32 of the leading bytes; on a mismatch nothing is
                                    // written.
                                    if (new DataInputStream(new ByteArrayInputStream(byteArray, length, 8)).readLong() == crc32.getValue()) {
                                        byte[] content = new byte[length];
                                        System.arraycopy(byteArray, 0, content, 0, length);
                                        ChunkQueue.writeBytes(metaFile, content);
                                        // If the restored bytes still do not parse, the file is
                                        // deleted so later reads find no metadata.
                                        if (ChunkQueue.readMeta(metaFile) == null) {
                                            ChunkQueue.delete(metaFile);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            CacheMeta meta = ChunkQueue.readMeta(metaFile);
            if (meta != null) {
                // Metadata claiming more written bytes than the partial file holds forces a
                // restart from 0; e.g. writtenBytes 5000 with a 3000-byte file restarts, while
                // writtenBytes 3000 with a 5000-byte file resumes at meta.resumeOffset.
                if (meta.writtenBytes > offset) {
                    downloadController.discardPartial(tempFile, folder, fileName);
                    tempFile = folder.createFile("application/octet-stream", tempName);
                    if (tempFile == null) {
                        downloadController.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u06cc\u062c\u0627\u062f \u0641\u0627\u06cc\u0644");
                        return;
                    }
                    offset = 0;
                    meta = null;
                } else {
                    offset = meta.resumeOffset;
                }
            }
            final DocumentFile targetFile = tempFile;
            // Element 1 of the stored resume info serves as a fallback ETag below.
            final String[] resumeInfo = downloadController.readResumeInfo(folder, fileName);
            // ETag precedence is the controller's current value, then the metadata's, then the
            // resume info's, skipping empty strings; a fresh start with no metadata clears stale
            // resume info instead.
            if (offset > 0 || meta != null) {
                String etag = downloadController.etag;
                if (etag == null && meta != null && !meta.etag.isEmpty()) {
                    etag = meta.etag;
                }
                if (etag == null && resumeInfo != null && !resumeInfo[1].isEmpty()) {
                    etag = resumeInfo[1];
                }
                if (etag != null) {
                    downloadController.etag = etag;
                }
            } else if (resumeInfo != null) {
                downloadController.clearResumeInfo(folder, fileName);
            }
            // When not forced, the known total length matches the metadata, the ETags do not
            // conflict (an unknown side counts as matching) and the URL differs from the previous
            // one, finishDownload is called directly and no request is made.
            if (!downloadController.forceDownload && downloadController.totalLength > 0 && meta != null && meta.totalLength == downloadController.totalLength && (downloadController.etag == null || meta.etag.isEmpty() || downloadController.etag.equals(meta.etag)) && !url.equals(downloadController.previousUrl)) {
                downloadController.finishDownload(folder, fileName, downloadController.totalLength, downloadController.etag, targetFile, 0L);
                return;
            }
            // The HEAD probe runs only while no positive length is cached; -1 means unknown and -2
            // marks a network failure, so an unknown length is probed again on a later run.
            if (downloadController.headContentLength <= 0) {
                long contentLength = -1;
                // HEAD requests are retried at most once a minute after a network failure.
                if (System.currentTimeMillis() - downloadController.lastHeadFailure >= 60000) {
                    try {
                        // The probe uses a copy of the shared client with 6-second connect and
                        // read timeouts, an 8-second overall call limit and no connection retry.
                        HttpRequestBuilder headBuilder = new HttpRequestBuilder();
                        headBuilder.url(url);
                        headBuilder.method("HEAD", null);
                        HttpRequest headRequest = headBuilder.build();
                        HttpClientBuilder clientBuilder = DownloadController.CLIENT.newBuilder();
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        clientBuilder.connectTimeout(6L, timeUnit);
                        clientBuilder.readTimeout(6L, timeUnit);
                        clientBuilder.callTimeout = TimeoutSpec.durationMillis(8L, timeUnit);
                        clientBuilder.retryOnConnectionFailure = false;
                        try (HttpResponse response = new Connection(new HttpClient(clientBuilder), headRequest).execute()) {
                            if (response.isSuccessful()) {
                                // A missing or non-numeric Content-Length leaves the length at -1.
                                String header = HttpResponse.header("Content-Length", response);
                                if (header != null) {
                                    try {
                                        contentLength = Long.parseLong(header);
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        downloadController.lastHeadFailure = System.currentTimeMillis();
                        // Only an IOException sets the one-minute backoff and stops the task;
                        // other exceptions just leave the length unknown.
                        contentLength = -2;
                    } catch (Exception e) {
                        contentLength = -1;
                    }
                }
                // On a network failure the controller is reset and an error is shown unless it was
                // stopped or the app is paused; either way the task ends without requesting data.
                if (contentLength == -2) {
                    if (!downloadController.stopped && !AppState.getInstance().paused) {
                        downloadController.call = null;
                        downloadController.running = false;
                        DownloadController.HANDLER.removeCallbacks(downloadController.watchdog);
                        DownloadController.HANDLER.removeCallbacks(downloadController.progressTicker);
                        downloadController.showError("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0627\u0646\u0644\u0648\u062f! \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0686\u06a9 \u06a9\u0646\u06cc\u062f");
                        DownloadController.HANDLER.post(new StateRunnable(downloadController, 1));
                    }
                    return;
                }
                downloadController.headContentLength = contentLength;
            }
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            requestBuilder.url(url);
            // The Range header is sent even at offset 0 as "bytes=0-"; identity encoding keeps
            // received byte counts equal to bytes on disk.
            requestBuilder.header("Range", "bytes=" + offset + "-");
            requestBuilder.header("Accept-Encoding", "identity");
            // If-Range makes the server send the full body instead of a range when the ETag no
            // longer matches, so a resume cannot join two different versions.
            if (offset > 0 && downloadController.etag != null) {
                requestBuilder.header("If-Range", downloadController.etag);
            }
            HttpRequest request = requestBuilder.build();
            // Flags and timestamps are reset before the progress ticker is rescheduled one second
            // out, replacing any pending tick.
            downloadController.completed = false;
            downloadController.failed = false;
            downloadController.startTime = System.currentTimeMillis();
            downloadController.lastProgressTime = downloadController.startTime;
            Handler handler = DownloadController.HANDLER;
            handler.removeCallbacks(downloadController.progressTicker);
            handler.postDelayed(downloadController.progressTicker, 1000L);
            downloadController.call = new Connection(DownloadController.CLIENT, request);
            AppState appState = AppState.getInstance();
            Connection connection = downloadController.call;
            Connection previous = (Connection) appState.activeCall;
            // Only one call is tracked app-wide: a previous call that is not yet canceled is
            // canceled before this one is registered.
            if (previous != null && !previous.canceled) {
                ((Connection) appState.activeCall).cancel();
            }
            appState.activeCall = connection;
            AppState.getInstance().activeDownload = downloadController;
            // enqueue runs the request asynchronously; the handler receives the URL, folder, file
            // name, resume offset and target file.
            downloadController.call.enqueue(new DownloadResponseHandler(downloadController, url, folder, fileName, offset, targetFile));
        } else if (i == 2) {
            // Type 2: the source and payload go to the sink, tagged with the owner's id.
            int id = ((MasterKeyHolder) this.owner).id;
            Object sink = this.subject;
            EventPayload payload = (EventPayload) this.extra;
            ((EventSink) sink).deliver(id, (EventSource) this.argument, payload);
        } else {
            Context context2 = (Context) this.argument;
            // Both remaining branches pass owner, subject, the Context and extra unchanged to a
            // static method of extra's class.
            if (i == 3) {
                b$a.a((com.adivery.sdk.b1) this.owner, (String) this.subject, context2, (b$a) this.extra);
                return;
            }
            c$a.a((com.adivery.sdk.b1) this.owner, (String) this.subject, context2, (c$a) this.extra);
        }
    }
}
