/*
 * Downloads a remote file of known size over several parallel HTTP Range requests, writing each
 * segment at its own offset in a file opened through a content URI. The constructor splits the
 * size into 1–2 MiB segments and restores per-segment byte counts from a binary state file or from
 * a plain resume offset. runDownload opens the target, queues unfinished segments, starts a pool
 * of worker tasks and a scheduled task, then loops every 200 ms to update progress, tune the
 * connection limit and cancel calls after a stall. workerLoop takes segments from the queue or
 * duplicates a slow one, and fetchSegment streams each response into the shared FileChannel while
 * advancing that segment's counter. Atomic counters and flags shared by all threads carry progress
 * and stop reasons, canContinue gates every loop, and saveProgress persists the counters to the
 * state file and, with a CRC32, to a second URI.
 */
package app.core;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.top.Ps2Games.Activityse.GMddd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Engine di download multi-connessione. Divide il file remoto in segmenti
 * scaricati in parallelo tramite richieste Range. Supporta:
 *   - checkpoint atomici dello stato dei segmenti
 *   - ripresa del download da uno stato salvato
 *   - adattamento del numero di connessioni in base al throughput
 */
public final class SegmentedDownloader {

    /** Dimensione minima di un segmento. */
    private static final long SEGMENT_MIN_SIZE = 1 << 20;        // 1 MiB
    /** Dimensione massima di un segmento. */
    private static final long SEGMENT_MAX_SIZE = 2 << 20;        // 2 MiB
    /**
     * Backoff bounds in milliseconds for enterBackoff: the wait starts at 30 s and doubles up to
     * 240 s.
     */
    private static final long BACKOFF_FLOOR = 30000;
    private static final long BACKOFF_MAX = 240000;
    // lastProgressTime: aggiornato dal monitor, letto da altri thread.
    public volatile long lastProgressTime = 0;
    /**
     * Time in ms when the current connection-count ramp began; 0 means adjustConnections sets it
     * on its next call.
     */
    public long rampStart = 0;

    /**
     * Per-worker read buffer of 256 KiB, which is also the largest single positional write.
     */
    private static final int BUF_SIZE = 256 * 1024;

    public final Context context;
    public final OkHttpClient client;
    public final String url;
    public final Uri fileUri;
    public final File file;
    public final Uri outputUri;

    public final long totalSize;

    /**
     * Set by runDownload once the wait for the worker tasks ends.
     */
    public volatile boolean finished = false;
    /**
     * Smoothed time in ms from a segment's first request to its completion, fed by fetchSegment
     * and read by findSegmentToFetch.
     */
    public volatile double averageDelay = 0;

    /**
     * Boxed segment indices still to fetch; workers poll it and put back segments that need
     * another try.
     */
    public final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Calls in flight, so a stall, interruption or completed segment can cancel them.
     */
    public final Set activeRequests = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicBoolean discarded = new AtomicBoolean(false);
    public final AtomicBoolean rejected = new AtomicBoolean(false);
    /**
     * Set after a stall or exhausted retries; canContinue then stops every worker and stopReason
     * reports 3.
     */
    public final AtomicBoolean retryNeeded = new AtomicBoolean(false);
    /**
     * Counts segments requeued after a non-206 response; stopReason uses it to choose between 5
     * and 3.
     */
    public final AtomicInteger pendingRetries = new AtomicInteger(0);
    /**
     * Upper bound on workers holding a slot; starts at 4, raised by adjustConnections and lowered
     * by workers seeing non-206 responses.
     */
    public final AtomicInteger connectionLimit = new AtomicInteger(4);
    /**
     * Workers currently holding a slot, changed only by compare-and-set against connectionLimit.
     */
    public final AtomicInteger activeWorkers = new AtomicInteger(0);
    /**
     * Once set, adjustConnections stops tuning for the rest of this download.
     */
    public final AtomicBoolean throttled = new AtomicBoolean(false);
    public final AtomicLong totalBytes = new AtomicLong();
    /**
     * Bytes read from the network but not yet written to the channel, added to the progress shown
     * while workers run.
     */
    public final AtomicLong pendingBytes = new AtomicLong();
    /**
     * Maps each in-flight Call to its segment index so a finished segment can cancel duplicate
     * requests on it.
     */
    public final ConcurrentHashMap requestRanges = new ConcurrentHashMap();

    public final SegmentListener connectivity;
    public final SegmentListener controller;
    public volatile String etag;

    /**
     * Current backoff wait in ms, doubled by enterBackoff between BACKOFF_FLOOR and BACKOFF_MAX.
     */
    public long backoffInterval = BACKOFF_FLOOR;

    /**
     * totalBytes value and time in ms at the start of a throughput measurement; sampleStart 0
     * means no measurement is running.
     */
    public long sampleBytes = 0;
    public long sampleStart = 0;

    /**
     * Best measured rate in bytes per second for the current ramp, -1 before the first
     * measurement.
     */
    public double bestRate = -1;
    /**
     * bestRate kept when backoff starts, so the next ramp can compare its first measurement
     * against it.
     */
    public double savedRate = 0;

    /**
     * Ramp state: backingOff pauses tuning until retryAt, plateauCount counts measurements without
     * improvement, lastConnections is the limit that reached bestRate.
     */
    public boolean backingOff;
    public int plateauCount;
    public final int maxConcurrency;
    public int lastConnections;

    public int segmentCount;
    public long segmentSize;

    /**
     * Bytes written per segment; each entry stays between 0 and segmentLength(i) and is only moved
     * forward while workers run.
     */
    public AtomicLongArray segmentBytes;

    /**
     * Number of workers currently fetching each segment; values above 1 mean a duplicate request
     * is running.
     */
    public final AtomicIntegerArray segmentWorkers;
    /**
     * Time in ms of each segment's first request from offset zero, 0 until then.
     */
    public final AtomicLongArray segmentStart;

    /**
     * Set only for the duration of runDownload and cleared in its finally block; writers treat
     * null as a closed channel.
     */
    public volatile FileChannel channel;

    /**
     * Connection limit at the start of the current ramp; enterBackoff compares against it to reset
     * or double the wait.
     */
    public int activeLimit;
    /**
     * True when the run started from a remembered host limit above 4, so the first measurement is
     * checked against throughputSnapshot.
     */
    public boolean boosted;
    public double throughputSnapshot;

    /**
     * Static lock held for the whole of runDownload, so runs on any instance execute one at a
     * time.
     */
    public static final Object monitor = new Object();
    // Ultimo numero di connessioni efficace, ricordato per host.
    public static volatile String hostName;
    /**
     * Shared by all instances: runDownload reuses hostMaxConnections only for the same host and
     * within HOST_MEMORY_TIMEOUT (10 minutes) of hostSeenAt.
     */
    public static volatile int hostMaxConnections;
    public static volatile double hostThroughput;
    public static volatile long hostSeenAt = 0;

    private static final long HOST_MEMORY_TIMEOUT = 600000;

    /**
     * Bytes written during this run only, unlike segmentBytes which can include restored progress.
     */
    public final AtomicLong writtenBytes = new AtomicLong(0);
    public final AtomicInteger inFlight = new AtomicInteger(0);
    /**
     * Number of channel writes in progress; the stall detector treats a pending write as activity.
     */
    public final AtomicInteger channelWriters = new AtomicInteger(0);

    /**
     * Highest number of simultaneous in-flight requests seen, raised by compare-and-set in
     * fetchSegment.
     */
    public final AtomicInteger peakInFlight = new AtomicInteger(0);

    /**
     * Time in ms when the current backoff ends.
     */
    public long retryAt = 0;

    public SegmentedDownloader(OkHttpClient client, String url, GMddd ctx,
                               Uri source, File dest, Uri outFile,
                               long totalBytes, String etag, long resumeAt,
                               SegmentListener connectivity, SegmentListener controller) {
        this.client = client;
        this.url = url;
        // Keeps the application context when one is available, otherwise ctx itself.
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.fileUri = source;
        this.file = dest;
        this.outputUri = outFile;
        this.totalSize = totalBytes;
        this.etag = etag;
        this.connectivity = connectivity;
        this.controller = controller;

        // Caps worker threads at 16, or at 6 on a device that reports itself as low on RAM.
        int maxThreads = 16;
        try {
            ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.isLowRamDevice()) {
                maxThreads = 6;
            }
        } catch (Exception ignored) {}
        this.maxConcurrency = maxThreads;

        // Segment size is a sixteenth of the file clamped to 1–2 MiB: 100 MiB gives 2 MiB, 10 MiB
        // gives 1 MiB, 20 MiB gives 1.25 MiB.
        long chunkSize = Math.max(SEGMENT_MIN_SIZE, Math.min(SEGMENT_MAX_SIZE, totalBytes / 16L));
        // Ceiling division, so the last segment can be shorter: 5.5 MiB in 1 MiB segments gives 6
        // segments.
        int chunkCount = (int) ((totalBytes + chunkSize - 1) / chunkSize);
        this.segmentSize = chunkSize;
        this.segmentCount = chunkCount;
        this.segmentBytes = new AtomicLongArray(chunkCount);

        // Ripristina lo stato salvato se compatibile con il file remoto corrente.
        boolean restored = false;
        // The state file holds a magic int, total size, segment size, a UTF etag, a segment count
        // and one long per segment, in the order saveProgress writes them.
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                // Any failed check breaks out of this labelled block, leaving restored false and
                // the freshly sized counters at zero.
                readState:
                {
                    int magic = in.readInt();
                    if (magic != STATE_MAGIC) break readState;
                    long savedSize = in.readLong();
                    long savedChunk = in.readLong();
                    String savedEtag = in.readUTF();
                    int savedCount = in.readInt();
                    // Saved state is accepted only for the same total size, a positive segment
                    // size, a count consistent with both, and an etag that matches when both sides
                    // have one.
                    if (savedSize != totalBytes || savedChunk <= 0
                            || savedCount != (int) ((totalBytes + savedChunk - 1) / savedChunk)
                            || (this.etag != null && !savedEtag.isEmpty() && !this.etag.equals(savedEtag))) {
                        break readState;
                    }
                    long[] savedBytes = new long[savedCount];
                    for (int i = 0; i < savedCount; i++) {
                        savedBytes[i] = in.readLong();
                        // Bound for entry i; the last segment may be shorter than savedChunk.
                        long seglen = Math.min(savedChunk, totalBytes - i * savedChunk);
                        if (savedBytes[i] < 0 || savedBytes[i] > seglen) {
                            break readState;
                        }
                    }
                    // When the caller gave no etag, the saved one is adopted so later requests can
                    // send If-Range.
                    if ((this.etag == null || this.etag.isEmpty()) && !savedEtag.isEmpty()) {
                        this.etag = savedEtag;
                    }
                    // The saved segment size wins over the computed one, so restored counts keep
                    // their original offsets.
                    this.segmentSize = savedChunk;
                    this.segmentCount = savedCount;
                    this.segmentBytes = new AtomicLongArray(savedBytes);
                    restored = true;
                }
            } catch (IOException | RuntimeException e) {
            }
        }

        // A plain offset is used only when no state was restored and 0 < resumeAt < totalBytes; it
        // fills segments in order, so 2.5 MiB in 1 MiB segments gives 1, 1, 0.5, 0, and so on.
        if (!restored && resumeAt > 0 && resumeAt < totalBytes) {
            long left = resumeAt;
            for (int i = 0; i < segmentCount && left > 0; i++) {
                long use = Math.min(left, segmentLength(i));
                segmentBytes.set(i, use);
                left -= use;
            }
        }

        // Sized after restoration because the saved segmentCount may differ from the computed one.
        this.segmentWorkers = new AtomicIntegerArray(segmentCount);
        this.segmentStart = new AtomicLongArray(segmentCount);
    }

    // =========================================================
    //  FILE DI STATO
    // =========================================================

    public static boolean supportsRanges(Response response, long len) {
        // Files under 8 MiB, missing bodies and unknown or zero lengths never use segmented
        // download.
        if (len < (long) (8 * 1024 * 1024) || response.body() == null || response.body().contentLength() <= 0) {
            return false;
        }
        // An explicit "Accept-Ranges: none" rules ranges out even for a 206 status.
        String ar = response.header("Accept-Ranges");
        if (ar != null && "none".equalsIgnoreCase(ar.trim())) {
            return false;
        }
        // Otherwise a 206 status or an "Accept-Ranges: bytes" header is enough.
        return response.code() == 206 || (ar != null && "bytes".equalsIgnoreCase(ar.trim()));
    }

    /**
     * Writes to a sibling ".tmp" file, syncs it, then renames it over dest; if the first rename
     * fails, dest is deleted and the rename tried once more. I/O errors are swallowed.
     */
    public static void writeFileAtomic(File dest, byte[] content) {
        try {
            File tmp = new File(dest.getPath() + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(content);
                fos.flush();
                try {
                    fos.getFD().sync();
                } catch (IOException ignored) {}
            }
            if (!tmp.renameTo(dest)) {
                dest.delete();
                tmp.renameTo(dest);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Removes the state file and any leftover ".tmp" copy from writeFileAtomic.
     */
    public static void deleteDownloadFiles(File baseFile) {
        baseFile.delete();
        new File(baseFile.getPath() + ".tmp").delete();
    }

    public static void closeQuietly(ParcelFileDescriptor pfd) {
        if (pfd == null) return;
        try { pfd.close(); } catch (IOException ignored) {}
    }

    // =========================================================
    //  STATO PERSISTENTE
    // =========================================================

    private static final int STATE_MAGIC = 0x53454732;

    /**
     * Summarises a state file without comparing it to a remote file: total size, end of the
     * furthest written byte, length of the complete prefix and the saved etag. Returns null for a
     * missing file, wrong magic, inconsistent header, out-of-range entry or read error.
     */
    public static SavedState readStateFile(File file) {
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int magic = in.readInt();
            if (magic != STATE_MAGIC) return null;
            long fileSizeField = in.readLong();
            long chunkSize = in.readLong();
            String expectedEtag = in.readUTF();
            int segCount = in.readInt();
            // Unlike the constructor, a zero saved size is rejected here.
            if (fileSizeField <= 0 || chunkSize <= 0) return null;
            int expectedSegCount = (int) ((fileSizeField + chunkSize - 1) / chunkSize);
            if (segCount != expectedSegCount) return null;
            // With 1 MiB segments holding 1, 0.5 and 1 MiB, writtenEnd is 3 MiB and contiguous is
            // 1.5 MiB.
            long writtenEnd = 0;
            long contiguous = 0;
            boolean gapFound = false;
            for (int i = 0; i < segCount; i++) {
                long segmentBytes = in.readLong();
                long segStartOffset = i * chunkSize;
                long segLen = Math.min(chunkSize, fileSizeField - segStartOffset);
                if (segmentBytes < 0 || segmentBytes > segLen) return null;
                if (segmentBytes > 0) {
                    writtenEnd = Math.max(writtenEnd, segStartOffset + segmentBytes);
                }
                // The prefix includes the first partial segment's bytes and stops counting after
                // it.
                if (!gapFound) {
                    contiguous += segmentBytes;
                    if (segmentBytes < segLen) gapFound = true;
                }
            }
            return new SavedState(fileSizeField, writtenEnd, contiguous, expectedEtag);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // =========================================================
    //  COORDINAMENTO SEGMENTI E RICHIESTE
    // =========================================================

    public final int runDownload() {
        // Returns 1 when complete, 2 when stopped or offline, 3 when a retry is needed, 4 on a
        // file problem or a rejected write, 5 when the response or state could not be used.
        synchronized (monitor) {
            if (!canContinue()) return 2;

            ParcelFileDescriptor descriptor;
            try {
                // Opened read-write so positional writes land at each segment's offset without
                // truncating earlier data.
                descriptor = context.getContentResolver().openFileDescriptor(fileUri, "rw");
            } catch (Exception exception) {
                channel = null;
                activeRequests.clear();
                return 4;
            }
            if (descriptor == null) {
                channel = null;
                activeRequests.clear();
                closeQuietly(descriptor);
                return 4;
            }

            OkHttpClient probeClient = null;
            ExecutorService workerPool = null;
            ScheduledExecutorService monitorTimer = null;
            try {
                boolean reset = false;
                // Closing this stream at the end of the block closes the channel; the descriptor
                // itself is closed in the finally block.
                try (FileOutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
                    channel = out.getChannel();
                    probeClient = buildClient();
                    // If the target file is shorter than the furthest byte the counters claim, all
                    // counters are zeroed and the state files deleted, so every segment is fetched
                    // again.
                    long maxWrittenEnd = 0;
                    for (int i = 0; i < segmentCount; i++) {
                        long segBytes = segmentBytes.get(i);
                        if (segBytes > 0) {
                            maxWrittenEnd = Math.max(maxWrittenEnd, i * segmentSize + segBytes);
                        }
                    }
                    // Il file di destinazione è più corto dei progressi salvati: si riparte da zero.
                    if (maxWrittenEnd > 0 && channel.size() < maxWrittenEnd) {
                        for (int i = 0; i < segmentCount; i++) {
                            segmentBytes.set(i, 0);
                        }
                        deleteDownloadFiles(file);
                    }
                    // Only unfinished segments are queued; with a complete restore the queue stays
                    // empty and no workers start.
                    for (int i = 0; i < segmentCount; i++) {
                        if (segmentBytes.get(i) < segmentLength(i)) {
                            pendingQueue.add(i);
                        }
                    }
                    // The state is saved before any request; without outputUri or if that save
                    // fails, the run returns 5 without downloading.
                    if (outputUri == null || !saveProgress()) {
                        return 5;
                    }
                    // One task per pending segment up to maxConcurrency, so 3 pending segments
                    // start 3 tasks even with a cap of 16.
                    int connCount = Math.min(maxConcurrency, pendingQueue.size());
                    if (connCount > 0) {
                        workerPool = Executors.newFixedThreadPool(connCount,
                                new NamedThreadFactory(4));
                        // The starting limit is 4, or the remembered count for this host clamped
                        // to 4..12, so a remembered 16 starts at 12.
                        int connCap = 4;
                        String host = null;
                        try {
                            host = new URI(url).getHost();
                        } catch (Exception ignored) {}
                        if (host != null && host.equals(hostName)
                                && System.currentTimeMillis() - hostSeenAt < HOST_MEMORY_TIMEOUT) {
                            connCap = Math.max(4, Math.min(12, hostMaxConnections));
                            if (connCap > 4) {
                                boosted = true;
                                throughputSnapshot = hostThroughput;
                            }
                        }
                        // The first limit is never above the task count nor below 1: a cap of 12
                        // with 3 tasks gives 3.
                        int readyCt = Math.max(1, Math.min(connCap, connCount));
                        connectionLimit.set(readyCt);
                        activeLimit = connectionLimit.get();
                        // One count per submitted task; the loop below ends when it reaches zero.
                        CountDownLatch readyLatch = new CountDownLatch(connCount);
                        for (int wi = 0; wi < connCount; wi++) {
                            workerPool.execute(new DispatchTask2(this, probeClient, wi, readyLatch));
                        }
                        monitorTimer = Executors.newSingleThreadScheduledExecutor(
                                new NamedThreadFactory(5));
                        // Scheduled task running every 10 s after an initial 10 s delay, stopped
                        // after the latch opens.
                        monitorTimer.scheduleWithFixedDelay(new TaskRunner2(this, 11), 10000,
                                10000, TimeUnit.MILLISECONDS);
                        try {
                            long lastBytesCheck = totalBytes.get();
                            long lastBytesTimestamp = System.currentTimeMillis();
                            while (!readyLatch.await(200, TimeUnit.MILLISECONDS)) {
                                SegmentListener ctl = controller;
                                // Shown progress includes bytes read but not yet written, capped
                                // at the file size.
                                long expected = Math.min(totalSize, Math.max(0, pendingBytes.get()) + totalDownloaded());
                                // When the new figure is lower than the one shown, lastBytes is
                                // set to it too.
                                if (expected < ctl.progress.downloadedBytes) {
                                    ctl.progress.lastBytes = expected;
                                }
                                ctl.progress.downloadedBytes = expected;
                                ctl.progress.lastStartMillis = System.currentTimeMillis();
                                ctl.progress.updateProgress(ctl.progress.downloadedBytes, ctl.progress.totalBytes);
                                // Tuning runs on this thread every 200 ms; adjustConnections
                                // itself acts only after its 3 s and 5 s phases.
                                adjustConnections(connCount);
                                long now = System.currentTimeMillis();
                                long currentBytes = totalBytes.get();
                                // Stall detection: any change in totalBytes or a write in progress
                                // resets the timer; 10 s without bytes before the first byte, or
                                // 15 s afterwards, sets retryNeeded once and cancels all calls so
                                // blocked reads fail and workers stop.
                                if (currentBytes != lastBytesCheck) {
                                    lastProgressTime = now;
                                    lastBytesTimestamp = now;
                                    lastBytesCheck = currentBytes;
                                } else if (channelWriters.get() > 0) {
                                    lastBytesTimestamp = now;
                                } else if (now - lastBytesTimestamp > (currentBytes == 0 ? 10000 : 15000)
                                        && !retryNeeded.get()) {
                                    // Nessun dato ricevuto: annulla le richieste e forza un nuovo tentativo.
                                    retryNeeded.set(true);
                                    for (Object request : activeRequests) {
                                        try {
                                            ((Call) request).cancel();
                                        } catch (Exception ignored) {}
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            // Interruption stops the whole run: the flag is restored, cancelled
                            // set and every call cancelled.
                            Thread.currentThread().interrupt();
                            cancelled.set(true);
                            for (Object request : activeRequests) {
                                try {
                                    ((Call) request).cancel();
                                } catch (Exception ignored) {}
                            }
                        }
                        finished = true;
                        // A run that ended outside backoff with a measured limit stores it for the
                        // next run on the same host.
                        if (!backingOff && lastConnections > 0) {
                            String lastHost = null;
                            try {
                                lastHost = new URI(url).getHost();
                            } catch (Exception ignored) {}
                            hostName = lastHost;
                            hostMaxConnections = lastConnections;
                            hostThroughput = bestRate;
                            hostSeenAt = System.currentTimeMillis();
                        }
                        // Final progress uses only written bytes, so it can drop below the last
                        // figure shown.
                        SegmentListener ctl = controller;
                        long finalDownloaded = totalDownloaded();
                        if (finalDownloaded < ctl.progress.downloadedBytes) {
                            ctl.progress.lastBytes = finalDownloaded;
                        }
                        ctl.progress.downloadedBytes = finalDownloaded;
                        ctl.progress.lastStartMillis = System.currentTimeMillis();
                        ctl.progress.updateProgress(ctl.progress.downloadedBytes, ctl.progress.totalBytes);
                        // The scheduled task gets up to 15 s to finish and workers up to 3 s; the
                        // finally block forces both down.
                        monitorTimer.shutdown();
                        try {
                            monitorTimer.awaitTermination(15, TimeUnit.SECONDS);
                        } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                        }
                        monitorTimer.shutdownNow();
                        workerPool.shutdown();
                        try {
                            workerPool.awaitTermination(3, TimeUnit.SECONDS);
                        } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                        }
                    }

                    // Completion means every segment counter has reached its segment length.
                    boolean allSegmentsDone = true;
                    for (int i = 0; i < segmentCount; i++) {
                        if (segmentBytes.get(i) < segmentLength(i)) {
                            allSegmentsDone = false;
                            break;
                        }
                    }
                    // A download completo la dimensione del file deve coincidere con quella remota.
                    if (allSegmentsDone && connectivity.isActive() && !cancelled.get()) {
                        try {
                            FileChannel ch = channel;
                            if (ch != null) {
                                // A longer file is cut to the remote size; if it still does not
                                // match, the data is discarded, counters zeroed, state files
                                // deleted and the run returns 4.
                                if (ch.size() > totalSize) {
                                    ch.truncate(totalSize);
                                }
                                if (ch.size() != totalSize) {
                                    ch.truncate(0);
                                    for (int i = 0; i < segmentCount; i++) {
                                        segmentBytes.set(i, 0);
                                    }
                                    deleteDownloadFiles(file);
                                    reset = true;
                                }
                            }
                        } catch (IOException ignored) {}
                    }
                    // Flushed and synced before the stream closes, so data is on storage before
                    // stopReason saves or deletes the state.
                    out.flush();
                    try {
                        out.getFD().sync();
                    } catch (Exception ignored) {}
                }
                if (reset) {
                    return 4;
                }
                return stopReason();
            } catch (IOException e) {
                return 4;
            } finally {
                // Cleanup runs on every exit path, including the early return 5 and IOException.
                if (workerPool != null) workerPool.shutdownNow();
                if (monitorTimer != null) monitorTimer.shutdownNow();
                channel = null;
                if (probeClient != null) probeClient.connectionPool().evictAll();
                activeRequests.clear();
                closeQuietly(descriptor);
            }
        }
    }

    /**
     * Each worker takes one slot under connectionLimit, processes segments until one ends in
     * something other than success, then releases the slot and exits; a worker over the limit
     * gives back its slot and waits to re-acquire one.
     */
    public final void workerLoop(OkHttpClient localClient) {
        // Priority 10 is Android's background thread priority.
        try { android.os.Process.setThreadPriority(10); } catch (Exception ignored) {}
        byte[] buf = new byte[BUF_SIZE];

        acquire:
        while (canContinue()) {
            // With nothing queued the worker exits before taking a slot.
            if (pendingQueue.isEmpty()) break;
            int current = activeWorkers.get();
            // A slot is taken only if activeWorkers is below the limit and the compare-and-set
            // wins; otherwise it waits 100 ms and tries again.
            if (current >= connectionLimit.get() || !activeWorkers.compareAndSet(current, current + 1)) {
                sleepWhileRunning(100);
                continue;
            }
            boolean slotHeld = true;
            try {
                int failCount = 0;
                while (canContinue()) {
                    // An empty queue leads to findSegmentToFetch, which may hand out a slow
                    // segment already being fetched; null ends the worker.
                    Integer queued = (Integer) pendingQueue.poll();
                    boolean isDispatched = false;
                    if (queued == null) {
                        queued = findSegmentToFetch();
                        if (queued == null) {
                            break;
                        }
                        isDispatched = true;
                    }
                    int seg = queued;
                    // Counted for the whole fetch so findSegmentToFetch sees which segments have
                    // workers.
                    segmentWorkers.incrementAndGet(seg);
                    int result;
                    try {
                        result = fetchSegment(localClient, seg, buf);
                    } finally {
                        segmentWorkers.decrementAndGet(seg);
                    }
                    // A duplicate fetch that fails with 2 or 3 just ends this worker; the segment
                    // is not requeued because its first worker still holds it.
                    if (isDispatched && (result == 2 || result == 3)) {
                        if (result == 2) {
                            throttled.set(true);
                        }
                        break;
                    }
                    // After success the worker keeps going unless more workers hold slots than the
                    // limit allows, in which case it gives up its slot and goes back to acquiring.
                    if (result == 0) {
                        // Rilascia lo slot se i worker attivi superano il limite corrente.
                        while (true) {
                            current = activeWorkers.get();
                            if (current <= 1 || current <= connectionLimit.get()) {
                                break;
                            }
                            if (activeWorkers.compareAndSet(current, current - 1)) {
                                slotHeld = false;
                                // slotHeld is cleared first so the finally block does not release
                                // the slot a second time.
                                continue acquire;
                            }
                        }
                        failCount = 0;
                        continue;
                    }
                    // A non-206 response requeues the segment and drops this slot unless it is the
                    // only one left.
                    if (result == 2) {
                        pendingQueue.add(seg);
                        pendingRetries.incrementAndGet();
                        throttled.set(true);
                        boolean lastWorker = false;
                        while (true) {
                            current = activeWorkers.get();
                            if (current <= 1) {
                                lastWorker = true;
                                break;
                            }
                            if (activeWorkers.compareAndSet(current, current - 1)) {
                                break;
                            }
                        }
                        // The last worker retries the same segment with waits of 1, 2, 3, 4 and 5
                        // s; a sixth failure sets retryNeeded.
                        if (lastWorker) {
                            if (++failCount > 5) {
                                retryNeeded.set(true);
                                break;
                            }
                            sleepWhileRunning(failCount * 1000L);
                            continue;
                        }
                        // Otherwise the slot is gone and the limit is lowered by one, not below 1,
                        // so 8 becomes 7, and the worker exits.
                        slotHeld = false;
                        int currentLimit;
                        do {
                            currentLimit = connectionLimit.get();
                            if (currentLimit <= 1) {
                                break;
                            }
                        } while (!connectionLimit.compareAndSet(currentLimit, currentLimit - 1));

                        return;
                    } else if (result == 3) {
                        pendingQueue.add(seg);
                        retryNeeded.set(true);
                    } else if (result == 4) {
                        discarded.set(true);
                    } else if (result == 5) {
                        rejected.set(true);
                    }
                    // Outcomes 1, 3, 4 and 5 all end the worker after their flag is set.
                    break;
                }
            } finally {
                if (slotHeld) {
                    activeWorkers.decrementAndGet();
                }
            }
            return;
        }
    }

    /**
     * Scarica il segmento indicato. Esiti: 0 completato, 1 interrotto,
     * 2 risposta senza supporto Range, 3 tentativi esauriti,
     * 4 risposta non coerente con il file, 5 errore di scrittura.
     */
    public final int fetchSegment(OkHttpClient localClient, int index, byte[] buf) {
        // Downloads the rest of one segment, resuming from its counter on every attempt, and
        // retries network errors up to 5 times with growing waits.
        long offsetBase = (long) index * segmentSize;
        long sLen = segmentLength(index);
        int currentRetry = 0;

        while (canContinue()) {
            long currentBytes = segmentBytes.get(index);
            if (currentBytes >= sLen) return 0;
            long offset = offsetBase + currentBytes;

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // The range always ends at the segment's last byte: segment 2 of 1 MiB segments, half
            // done, asks for bytes=2621440-3145727.
            builder.header("Range", "bytes=" + offset + "-" + (offsetBase + sLen - 1));
            builder.header("Accept-Encoding", "identity");
            // If-Range is sent only with a strong validator, as weak ones start with "W/".
            if (etag != null && !etag.isEmpty() && !etag.startsWith("W/")) {
                builder.header("If-Range", etag);
            }
            Request req = builder.build();

            Call call = localClient.newCall(req);
            activeRequests.add(call);
            requestRanges.put(call, index);

            boolean startRecorded = false;
            // The start time is recorded only once, by the request that begins the segment from
            // zero.
            if (currentBytes == 0 && segmentStart.compareAndSet(index, 0, System.currentTimeMillis())) {
                startRecorded = true;
            }
            // A cancellation that arrived while the call was being set up makes it fail at once.
            if (cancelled.get()) {
                call.cancel();
            }

            // Raises peakInFlight until it is at least the current count, retrying when another
            // thread changed it first.
            int current = inFlight.incrementAndGet();
            int peak;
            do {
                peak = peakInFlight.get();
            } while (current > peak && !peakInFlight.compareAndSet(peak, current));

            boolean wroteData = false;
            try {
                try (Response response = call.execute()) {
                    int code = response.code();
                    // A 200 means the range was ignored and a 416 that it cannot be served; both
                    // are treated as a response inconsistent with the file.
                    if (code == 200 || code == 416) {
                        return 4;
                    }
                    if (code != 206) {
                        return 2;
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("empty body");
                    }
                    // The Content-Range start must equal the requested offset and its total the
                    // expected size.
                    if (!checkContentRange(response.header("Content-Range"), offset)) {
                        return 4;
                    }
                    // A quoted stored value is compared to ETag; any other value is compared to
                    // Last-Modified.
                    String currentEtag = etag;
                    if (currentEtag != null && !currentEtag.isEmpty()) {
                        boolean strongEtag = currentEtag.startsWith("\"");
                        String remoteEtag = response.header(strongEtag ? "ETag" : "Last-Modified");
                        if (remoteEtag != null && !currentEtag.equals(remoteEtag)) {
                            return 4;
                        }
                    }
                    InputStream is = body.source().inputStream();
                    while (canContinue() && segmentBytes.get(index) < sLen) {
                        // remaining uses this request's own position, while the loop condition
                        // uses the shared counter, so a duplicate finishing the segment ends this
                        // loop.
                        long remaining = sLen - currentBytes;
                        if (remaining <= 0) break;
                        int maxRead = (int) Math.min(buf.length, remaining);
                        int readOffset = 0;
                        IOException readError = null;
                        boolean sawEof = false;
                        // Fills up to one buffer or the rest of the segment; bytes count towards
                        // the totals as they arrive, before they are written.
                        while (readOffset < maxRead) {
                            int r;
                            try {
                                r = is.read(buf, readOffset, maxRead - readOffset);
                            } catch (IOException e) {
                                readError = e;
                                break;
                            }
                            if (r < 0) {
                                sawEof = true;
                                break;
                            }
                            readOffset += r;
                            pendingBytes.addAndGet(r);
                            totalBytes.addAndGet(r);
                        }
                        // A read that got nothing ends the body, or rethrows its error; partly
                        // filled buffers are written first.
                        if (readOffset == 0) {
                            if (readError != null) throw readError;
                            break;
                        }
                        boolean written = false;
                        channelWriters.incrementAndGet();
                        try {
                            FileChannel ch = channel;
                            if (ch == null) throw new IOException("channel closed");
                            long chunkPos = offsetBase + currentBytes;
                            ByteBuffer bb = ByteBuffer.wrap(buf, 0, readOffset);
                            while (bb.hasRemaining()) {
                                // Positional writes keep the channel's own position untouched, so
                                // workers can write different segments at once.
                                chunkPos += ch.write(bb, chunkPos);
                            }
                            written = true;
                        } catch (IOException e) {
                            // Errore di scrittura: il segmento non viene ritentato.
                        } finally {
                            channelWriters.decrementAndGet();
                        }
                        // A write failure returns 5 while the run is still active, otherwise 1.
                        if (!written) {
                            return canContinue() ? 5 : 1;
                        }
                        // currentBytes is this request's own position, used for the next write
                        // offset.
                        pendingBytes.addAndGet(-readOffset);
                        currentBytes += readOffset;
                        // Moves the counter only forward: if a duplicate is already at 700 KiB and
                        // this request reaches 512 KiB, the counter keeps 700 KiB.
                        while (true) {
                            long stored = segmentBytes.get(index);
                            if (stored >= currentBytes || segmentBytes.compareAndSet(index, stored, currentBytes)) {
                                break;
                            }
                        }
                        writtenBytes.addAndGet(readOffset);
                        wroteData = true;
                        // Once the segment is full, other requests on it are cancelled so
                        // duplicates stop downloading.
                        if (segmentBytes.get(index) >= sLen) {
                            // Segmento completo: annulla le altre richieste sullo stesso segmento.
                            for (Object item : requestRanges.entrySet()) {
                                Map.Entry entry = (Map.Entry) item;
                                if (((Integer) entry.getValue()).intValue() == index && entry.getKey() != call) {
                                    try {
                                        ((Call) entry.getKey()).cancel();
                                    } catch (Exception ignored) {}
                                }
                            }
                        }
                        // A read error after a partial fill is raised only after those bytes are
                        // written and counted.
                        if (readError != null) throw readError;
                        if (sawEof) break;
                    }
                    // A body that ended early becomes an IOException and goes through the retry
                    // path while the run is active.
                    if (segmentBytes.get(index) < sLen) {
                        if (canContinue()) throw new IOException("short body");
                        return 1;
                    }
                    // Only a first attempt that started the segment from zero feeds the average,
                    // so resumed segments do not skew it.
                    if (startRecorded && currentRetry == 0) {
                        long totalDelay = System.currentTimeMillis() - segmentStart.get(index);
                        synchronized (this) {
                            double avg = averageDelay;
                            // The sample is capped at three times the average and blended 20/80:
                            // average 1000 ms and sample 5000 ms give min(5000, 3000)·0.2 +
                            // 1000·0.8 = 1400 ms.
                            double sample = avg > 0 ? Math.min(totalDelay, 3.0 * avg) : totalDelay;
                            if (avg > 0) sample = sample * 0.2 + avg * 0.8;
                            averageDelay = sample;
                        }
                    }
                    return 0;
                }
            } catch (IOException e) {
                // After a stop the fetch reports 1; a segment completed by a duplicate reports
                // success.
                if (!canContinue()) {
                    return 1;
                }
                if (segmentBytes.get(index) >= sLen) {
                    return 0;
                }
                // Progress on this attempt resets the retry count, so only attempts without new
                // data count towards the limit.
                if (wroteData) {
                    currentRetry = 0;
                }
                // The sixth consecutive failure returns 3; waits before retries are 0.5, 1, 1.5, 2
                // and 2.5 s.
                if (++currentRetry > 5) {
                    return 3;
                }
                sleepWhileRunning(currentRetry * 500L);
            } finally {
                // Runs for every attempt, so the in-flight count and the call maps never keep a
                // finished call.
                inFlight.decrementAndGet();
                activeRequests.remove(call);
                requestRanges.remove(call);
            }
        }
        return 1;
    }

    // =========================================================
    //  CICLO DI GESTIONE DELLE CONNESSIONI
    // =========================================================

    public final Integer findSegmentToFetch() {
        // Counts unfinished segments that have a worker; duplicates are handed out only when 1 to
        // 6 segments are in progress.
        int active = 0;
        for (int i = 0; i < segmentCount; i++) {
            if (segmentWorkers.get(i) > 0 && segmentBytes.get(i) < segmentLength(i)) active++;
        }
        if (active == 0 || active > 6) return null;
        long now = System.currentTimeMillis();
        int best = -1;
        long maxRemaining = 0;
        for (int i = 0; i < segmentCount; i++) {
            int workers = segmentWorkers.get(i);
            if (workers < 1) continue;
            long remaining = segmentLength(i) - segmentBytes.get(i);
            // Candidates need at least 256 KiB left, a recorded start, and an elapsed time of at
            // least 1.5 times averageDelay, which must be positive.
            if (remaining < 262144L) continue;
            long s = segmentStart.get(i);
            if (s == 0) continue;
            if (averageDelay > 0 && now - s >= averageDelay * 1.5) {
                // Picks the largest remaining bytes per worker: 1 MiB left with 2 workers scores
                // 512 KiB.
                if (remaining / workers > maxRemaining) {
                    maxRemaining = remaining / workers;
                    best = i;
                }
            }
        }
        return best < 0 ? null : best;
    }

    /** Scrive lo stato, seguito dal suo CRC32, su outputUri.
     *  Restituisce false se l'URI manca o la scrittura fallisce. */
    public final boolean writeToUri(byte[] content) {
        // Written in "wt" mode, so previous content is truncated; the 8-byte CRC32 value follows
        // the content.
        if (outputUri == null) return false;
        try {
            CRC32 checksum = new CRC32();
            checksum.update(content, 0, content.length);
            long expectedCrc = checksum.getValue();
            ContentResolver resolver = context.getContentResolver();
            try (OutputStream os = resolver.openOutputStream(outputUri, "wt")) {
                if (os == null) return false;
                DataOutputStream dos = new DataOutputStream(os);
                dos.write(content);
                dos.writeLong(expectedCrc);
                dos.flush();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void adjustConnections(int numSegs) {
        // Ramps the limit in steps of 4 while each 5 s measurement improves by at least 6%, then
        // backs off; called every 200 ms from runDownload.
        if (throttled.get()) return;
        int maxConns = Math.min(maxConcurrency, numSegs);
        long now = System.currentTimeMillis();
        // During backoff nothing changes until retryAt has passed and the limit is below its
        // maximum; then the ramp restarts from the current limit, compared against the rate saved
        // at backoff.
        if (backingOff) {
            if (now >= retryAt && connectionLimit.get() < maxConns) {
                backingOff = false;
                bestRate = -1;
                lastConnections = 0;
                plateauCount = 0;
                rampStart = now;
                sampleStart = 0;
                activeLimit = connectionLimit.get();
                boosted = savedRate > 0;
                throughputSnapshot = savedRate;
            }
            return;
        }

        // Each step first waits 3 s after the ramp start, then measures for 5 s.
        long sampleAt = sampleStart;
        if (sampleAt == 0) {
            long rampAt = rampStart;
            if (rampAt == 0) {
                rampStart = now;
                rampAt = now;
            }
            if (now - rampAt >= 3000) {
                sampleStart = now;
                sampleBytes = totalBytes.get();
            }
            return;
        }

        long statElapsed = now - sampleAt;
        if (statElapsed < 5000) return;
        // Bytes per second over the sample: 40 MiB in 5000 ms gives 8388608.
        double recentRate = (totalBytes.get() - sampleBytes) * 1000.0 / statElapsed;
        int currentConns = connectionLimit.get();

        // With a remembered host limit, a first measurement under half the remembered throughput
        // drops to 4 connections and restarts the ramp.
        if (boosted && bestRate < 0) {
            boosted = false;
            if (throughputSnapshot > 0 && recentRate < throughputSnapshot * 0.5) {
                connectionLimit.set(Math.min(maxConns, 4));
                rampStart = now;
                sampleStart = 0;
                return;
            }
        }

        // Improvement needs 6%: with a best of 10 MB/s, at least 10.6 MB/s.
        boolean improved = bestRate < 0 || recentRate >= bestRate * 1.06;
        int prevConns = lastConnections;

        if (improved) {
            bestRate = recentRate;
            lastConnections = currentConns;
            plateauCount = 0;
            // Raises the limit by 4, capped at maxConns, so 4, 8, 12, 16, and starts a new
            // measurement.
            if (currentConns < maxConns) {
                connectionLimit.set(Math.min(maxConns, currentConns + 4));
                rampStart = now;
                sampleStart = 0;
                return;
            }
            // Improving at the maximum leaves the limit there and enters backoff.
            enterBackoff(currentConns);
            return;
        }

        // The first measurement without improvement only restarts measuring at the same limit; the
        // second falls back to the limit that reached bestRate, at least 1, and backs off.
        plateauCount++;
        if (plateauCount >= 2) {
            int fallback = Math.max(1, prevConns);
            connectionLimit.set(fallback);
            enterBackoff(fallback);
        } else {
            rampStart = now;
            sampleStart = 0;
        }
    }

    /**
     * Pauses tuning for backoffInterval and stores the limit and best rate as this host's
     * remembered values.
     */
    public final void enterBackoff(int connections) {
        backingOff = true;
        savedRate = bestRate;
        // Backing off above the ramp's starting limit resets the wait to 30 s; otherwise it
        // doubles, 30, 60, 120 then 240 s.
        backoffInterval = connections > activeLimit ? BACKOFF_FLOOR : Math.min(backoffInterval * 2, BACKOFF_MAX);
        retryAt = System.currentTimeMillis() + backoffInterval;
        String host = null;
        try {
            host = new URI(url).getHost();
        } catch (Exception ignored) {}
        hostName = host;
        hostMaxConnections = connections;
        hostThroughput = bestRate;
        hostSeenAt = System.currentTimeMillis();
    }

    /**
     * Sleeps in steps of at most 100 ms so any stop condition ends the wait early; an interrupt
     * restores the flag and returns.
     */
    public final void sleepWhileRunning(long ms) {
        long until = System.currentTimeMillis() + ms;
        while (canContinue()) {
            long remaining = until - System.currentTimeMillis();
            if (remaining <= 0) break;
            try {
                Thread.sleep(Math.min(100, remaining));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    // =========================================================
    //  INFRASTRUTTURA
    // =========================================================

    public final boolean canContinue() {
        // False when connectivity is lost or any of the four stop flags is set; every loop in the
        // download checks it.
        return connectivity.isActive() && !cancelled.get() && !discarded.get() && !rejected.get() && !retryNeeded.get();
    }

    /** Client dedicato: solo HTTP/1.1, pool dimensionato sul numero massimo di connessioni. */
    public final OkHttpClient buildClient() {
        // Starts from the given client's settings, so its other configuration carries over.
        OkHttpClient.Builder builder = client.newBuilder();
        List<Protocol> protocols = new ArrayList<>(Collections.singletonList(Protocol.HTTP_1_1));
        // protocols() checks the list (http/1.1 or h2_prior_knowledge alone, no http/1.0, no
        // null), drops spdy/3 and clears the route database when the list changed.
        builder.protocols(protocols);
        // The pool keeps up to maxConcurrency idle connections for 30 s; reads time out after 15 s
        // of silence.
        builder.connectionPool(new ConnectionPool(maxConcurrency, 30L, TimeUnit.SECONDS));
        builder.connectTimeout(8L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Decides the run's result from the counters and flags, saving progress for the resumable
     * cases.
     */
    public final int stopReason() {
        for (int i = 0; i < segmentCount; i++) {
            if (segmentBytes.get(i) < segmentLength(i)) {
                if (!connectivity.isActive() || cancelled.get()) { saveProgress(); return 2; }
                if (discarded.get()) { return 5; }
                if (rejected.get()) { saveProgress(); return 4; }
                // Requeued non-206 segments, nothing written this run and all progress forming a
                // prefix return 5 without saving.
                if (pendingRetries.get() > 0 && writtenBytes.get() == 0 && totalDownloaded() == contiguousBytes()) { return 5; }
                if (retryNeeded.get()) { saveProgress(); return 3; }
                saveProgress();
                return 3;
            }
        }
        // A complete download interrupted at the very end still reports 2 and keeps its state.
        if (!connectivity.isActive() || cancelled.get()) { saveProgress(); return 2; }
        // Only a complete, active run deletes the state files and returns 1.
        deleteDownloadFiles(file);
        return 1;
    }

    /**
     * The last segment is shorter when the size is not a multiple: 5.5 MiB in 1 MiB segments gives
     * 0.5 MiB for index 5.
     */
    public final long segmentLength(int index) {
        return Math.min(segmentSize, totalSize - (long) index * segmentSize);
    }

    public final long totalDownloaded() {
        long sum = 0;
        for (int i = 0; i < segmentCount; i++) sum += segmentBytes.get(i);
        return sum;
    }

    /**
     * Counts up to and including the first unfinished segment: 1, 0.5 and 1 MiB give 1.5 MiB.
     */
    public final long contiguousBytes() {
        long total = 0;
        for (int index = 0; index < segmentCount; index++) {
            long downloaded = segmentBytes.get(index);
            total += downloaded;
            if (downloaded < segmentLength(index)) break;
        }
        return total;
    }

    /**
     * A missing header, a unit other than bytes or unparseable numbers pass; "bytes
     * 1048576-2097151/10485760" passes only for offset 1048576 and a total size of 10485760, while
     * "*" as total is accepted.
     */
    public final boolean checkContentRange(String header, long offset) {
        if (header == null) return true;
        try {
            String trimmed = header.trim();
            if (!trimmed.regionMatches(true, 0, "bytes", 0, 5)) return true;
            String spec = trimmed.substring(5).trim();
            int dash = spec.indexOf('-');
            int slash = spec.indexOf('/');
            if (dash >= 0 && slash >= 0) {
                long start = Long.parseLong(spec.substring(0, dash).trim());
                String total = spec.substring(slash + 1).trim();
                if (start != offset) return false;
                if (!"*".equals(total) && Long.parseLong(total) != totalSize) return false;
            }
        } catch (NumberFormatException e) {
        }
        return true;
    }

    /**
     * Synchronized so snapshots and file writes from different threads do not interleave.
     */
    public final synchronized boolean saveProgress() {
        final byte[] flushedContent;
        try {
            // Counters are copied before the channel is forced: each counted byte was written
            // before its counter moved, so it reaches storage before the state claims it.
            long[] snapshot = new long[segmentCount];
            for (int i = 0; i < segmentCount; i++) {
                snapshot[i] = segmentBytes.get(i);
            }
            FileChannel ch = channel;
            if (ch != null && ch.isOpen()) {
                ch.force(false);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(segmentCount * 8 + 64);
            DataOutputStream dos = new DataOutputStream(buffer);
            // Same layout the constructor and readStateFile read back.
            dos.writeInt(STATE_MAGIC);
            dos.writeLong(totalSize);
            dos.writeLong(segmentSize);
            dos.writeUTF(etag != null ? etag : "");
            dos.writeInt(segmentCount);
            for (int i = 0; i < snapshot.length; i++) {
                dos.writeLong(snapshot[i]);
            }
            dos.flush();
            flushedContent = buffer.toByteArray();
        } catch (IOException e) {
            return false;
        }
        // The local copy's outcome is ignored; only the write to outputUri decides the result.
        writeFileAtomic(file, flushedContent);
        boolean shadowOk = writeToUri(flushedContent);
        return shadowOk;
    }

}
