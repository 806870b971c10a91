/*
 * Runnable whose behaviour is picked by kind, with each branch reinterpreting the untyped fields.
 * Kind 0 retries a download on a DownloadController when it is idle, kind 1 creates and stores a
 * BillingClient for the host activity, and kind 2 runs a search for queries longer than two
 * characters. Every other kind, such as the 3 set by the last constructor, streams a ZIP document
 * into an output directory tree. That extraction checks a shared cancel flag and posts progress,
 * success or failure tasks to DocumentPathResolver's main handler.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;
import android.top.Ps2Games.Activityse.HostActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public final class ZipExtractTask implements Runnable {
    /**
     * Chooses the branch in run. The Object fields must hold the types that branch casts them to,
     * or run throws ClassCastException.
     */
    public final int kind;
    public final Object destination;
    public final String path;
    public final Object extra;
    public final Object source;
    public final Object target;

    /**
     * Fields are stored exactly as passed, so the caller must pick a kind that matches their
     * types; the dedicated constructors below do this for kinds 0 and 3.
     */
    public ZipExtractTask(Object target, String path, ArrayList destination, Object extra, Object source, int kind) {
        this.kind = kind;
        this.target = target;
        this.path = path;
        this.destination = destination;
        this.extra = extra;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DownloadController adManager2Activity = (DownloadController) this.target;
                // A retry starts only when the controller is neither downloading nor cancelled and
                // the shared AppState is inactive. isRetryAttempt is set first, so it is already
                // true while startDownload runs.
                if (!adManager2Activity.isDownloading && !adManager2Activity.isCancelled2 && !AppState.getInstance().active) {
                    adManager2Activity.isRetryAttempt = true;
                    adManager2Activity.startDownload(this.path, (String) this.destination, (DocumentFile) this.source, (String) this.extra, false);
                }
                return;
            }
            case 1: {
                ActivityConfig config = HostActivity.config;
                HostActivity mainActivity = (HostActivity) this.target;
                Object obj = BillingClient.state;
                // The new client is stored on the activity before checkStoreInstalled is called on
                // it. Its ResultCallback carries the source map with mode 6.
                BillingClient iABHelper = new BillingClient(mainActivity, this.path, (ArrayList) this.destination, (ArrayList) this.extra, mainActivity.billingListener, new ResultCallback(mainActivity, 6, (HashMap) this.source), true);
                mainActivity.billingClient = iABHelper;
                iABHelper.checkStoreInstalled();
                return;
            }
            case 2: {
                SearchQueryListener searchQueryHandler = (SearchQueryListener) this.target;
                String query = this.path;
                // Queries of two characters or fewer are ignored, so "abc" is the shortest query
                // searched. A null path throws NullPointerException here.
                if (query.length() > 2) {
                    SearchEngine.search((SearchEngine) searchQueryHandler.engine, query, (ArrayList) this.destination, (HashMap) this.extra, (SearchCallback) this.source);
                }
                return;
            }
            default: {
                DocumentFile archive = (DocumentFile) this.source;
                HostActivity activity = (HostActivity) this.target;
                DocumentFile outputDir = (DocumentFile) this.destination;
                GenericHolder holder = (GenericHolder) this.extra;
                String archivePath = this.path;
                try {
                    char[] password = "".toCharArray();
                    Uri uri = archive.uri;
                    // The fallback of 0 turns off progress reporting below, because progress is
                    // only computed for a positive size.
                    long archiveSize = ContentQueryUtil.queryLong(archive.context, uri, "_size", 0L);
                    // Starting at 0 means the first chunk written always passes the 250 ms check.
                    long[] lastProgress = {0L};
                    InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
                    if (openInputStream == null) {
                        throw new Exception("ZIP InputStream is null");
                    }
                    // Progress divides this counter's bytesRead by the archive size. The counter
                    // sits below the 1 MiB buffer, so it measures archive bytes pulled from the
                    // provider, including read-ahead, rather than bytes written out.
                    CountingInputStream countingStream = new CountingInputStream(openInputStream);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(countingStream, 1048576);
                    // One map is passed to resolvePath for every entry of this extraction.
                    HashMap hashMap = new HashMap();
                    ZipEntryStream zipStream = (password == null || password.length <= 0) ? new ZipEntryStream(bufferedInputStream, null) : new ZipEntryStream(bufferedInputStream, password);
                    try {
                        byte[] buffer = new byte[1048576];
                        while (true) {
                            ZipEntryInfo entry = zipStream.nextEntry();
                            if (entry == null) {
                                break;
                            }
                            // The shared flag is checked once per entry and once per chunk.
                            // Throwing sends the cancellation to the outer catch, which reports it
                            // through FailureTask.
                            if (DocumentPathResolver.ready) {
                                throw new Exception("Extraction cancelled by user");
                            }
                            String entryName = entry.name;
                            if (entryName == null) {
                                continue;
                            }
                            // Reject entries that could escape the output directory.
                            if (entryName.contains("..") || entryName.startsWith("/") || entryName.startsWith("\\") || entryName.contains(":")) {
                                // A single unsafe name aborts the whole extraction.
                                // SecurityException is an Exception, so it is reported through
                                // FailureTask like any other failure.
                                throw new SecurityException("Invalid ZIP Entry");
                            }
                            if (entry.directory) {
                                // Directory entries only have their path resolved under the output
                                // directory; no file is opened for them.
                                DocumentPathResolver.resolvePath(outputDir, entryName, hashMap);
                                continue;
                            }
                            // Splits on the last '/': "a/b/c.txt" gives parent "a/b" and name
                            // "c.txt". Backslashes are not treated as separators.
                            int lastIndexOf = entryName.lastIndexOf(47);
                            DocumentFile parent;
                            if (lastIndexOf > 0) {
                                String parentPath = entryName.substring(0, lastIndexOf);
                                entryName = entryName.substring(lastIndexOf + 1);
                                parent = DocumentPathResolver.resolvePath(outputDir, parentPath, hashMap);
                            } else {
                                parent = outputDir;
                            }
                            DocumentFile outputFile = parent.findChild(entryName);
                            String existingType = null;
                            if (outputFile != null) {
                                existingType = ContentQueryUtil.queryString(outputFile.context, outputFile.uri, "mime_type");
                            }
                            // Missing, directory or untyped targets are created as new files.
                            if (outputFile == null || "vnd.android.document/directory".equals(existingType) || TextUtils.isEmpty(existingType)) {
                                // An existing child with a non-empty, non-directory MIME type is
                                // reused as is. Otherwise a new child is created with a type
                                // guessed from the entry name.
                                String guessContentTypeFromName = URLConnection.guessContentTypeFromName(entryName);
                                if (guessContentTypeFromName == null) {
                                    guessContentTypeFromName = "application/octet-stream";
                                }
                                outputFile = parent.createChild(guessContentTypeFromName, entryName);
                            }
                            // A null child skips this entry without raising an error.
                            if (outputFile == null) {
                                continue;
                            }
                            OutputStream openOutputStream = activity.getContentResolver().openOutputStream(outputFile.uri, "");
                            if (openOutputStream == null) {
                                throw new Exception("Cannot open output stream");
                            }
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(openOutputStream, 1048576);
                            try {
                                while (true) {
                                    // Reads the current entry's data until read returns 0 or less,
                                    // then flushes before moving to the next entry.
                                    int read = zipStream.read(buffer, 0, 1048576);
                                    if (read <= 0) {
                                        bufferedOutputStream.flush();
                                        break;
                                    }
                                    if (DocumentPathResolver.ready) {
                                        throw new Exception("Extraction cancelled by user");
                                    }
                                    bufferedOutputStream.write(buffer, 0, read);
                                    if (archiveSize > 0) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // Progress updates are throttled to one per 250 ms.
                                        if (currentTimeMillis - lastProgress[0] > 250L) {
                                            lastProgress[0] = currentTimeMillis;
                                            // The value is capped at 99, so 100 percent is never
                                            // posted here. For example, 30 MiB read of a 60 MiB
                                            // archive gives 50.
                                            int percent = (int) Math.min(99L, (countingStream.bytesRead * 100L) / archiveSize);
                                            DocumentPathResolver.mainHandler.post(new SwitchTask(percent, 12, holder));
                                        }
                                    }
                                }
                            } catch (Throwable writeError) {
                                // Closes the output, keeps any close failure as a suppressed
                                // exception and rethrows, the same handling try-with-resources
                                // gives.
                                try {
                                    bufferedOutputStream.close();
                                } catch (Throwable closeError) {
                                    writeError.addSuppressed(closeError);
                                }
                                throw writeError;
                            }
                            bufferedOutputStream.close();
                        }
                    } catch (Throwable extractError) {
                        // The ZIP stream gets the same close-and-rethrow handling when any entry
                        // fails.
                        try {
                            zipStream.close();
                        } catch (Throwable closeError) {
                            extractError.addSuppressed(closeError);
                        }
                        throw extractError;
                    }
                    zipStream.close();
                    // The source archive is deleted only after every entry has been written.
                    if (archive.exists()) {
                        archive.delete();
                    }
                    DocumentPathResolver.mainHandler.post(new MultiTask(holder, activity, archivePath, 13));
                } catch (Exception e) {
                    // The flag is read when the failure is handled, so FailureTask can tell a
                    // cancellation from an error. Throwables that are not Exceptions are not
                    // caught and leave run.
                    boolean cancelled = DocumentPathResolver.ready;
                    DocumentPathResolver.mainHandler.post(new FailureTask(cancelled, activity, holder, e));
                }
                return;
            }
        }
    }

    /**
     * Kind 0 constructor: the destination name goes into destination and the directory into
     * source, matching the casts in run.
     */
    public ZipExtractTask(DownloadController adManager2Activity, String path, String destinationName, DocumentFile directory, String extraInfo) {
        this.kind = 0;
        this.target = adManager2Activity;
        this.path = path;
        this.destination = destinationName;
        this.source = directory;
        this.extra = extraInfo;
    }

    /**
     * Kind 3 constructor; run treats any kind other than 0, 1 or 2 as an extraction.
     */
    public ZipExtractTask(DocumentFile archive, HostActivity activity, DocumentFile outputDir, GenericHolder holder, String path) {
        this.kind = 3;
        this.source = archive;
        this.target = activity;
        this.destination = outputDir;
        this.extra = holder;
        this.path = path;
    }
}
