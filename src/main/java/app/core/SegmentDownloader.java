/*
 * Downloads a resource of known size as parallel HTTP byte ranges into a content URI, and records
 * per-segment progress so a later instance can resume. The constructor splits the size into
 * segments and restores their progress from a metadata file or from a start offset. download()
 * opens the destination, queues unfinished segments, starts worker tasks, and every 200 ms reports
 * progress, tunes maxConcurrency and cancels stalled requests before choosing a status. Workers
 * claim slots in runWorker, take a queued segment or duplicate a slow one from pickSegment, and
 * fetch it with downloadSegment, which writes at absolute offsets through the shared fileChannel.
 * Atomic flags checked by canContinue stop every loop, and static fields keep the last good
 * concurrency for a host across instances.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.top.Ps2Games.Activityse.HostActivity;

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

/**
 * Per-download state lives in instance fields; the static fields are shared by every instance in
 * the process, and the static lock makes whole download() calls run one at a time.
 */
public final class SegmentDownloader {
  // Header tag of the segment progress metadata file
  private static final int META_MAGIC = 0x53454732;
  /**
   * Upper bound for the throttle delay; backoff doubles the delay from its 30-second start, giving
   * 30, 60, 120, 240 and then 240 seconds again.
   */
  private static final long MAX_RETRY_DELAY = 240_000L;
  /**
   * Each worker allocates one 256 KiB buffer and reuses it for every segment it fetches.
   */
  private static final int WORKER_BUFFER_SIZE = 256 * 1024;
  private static final long PROGRESS_INTERVAL_MS = 200L;
  /**
   * Wait before a speed probe starts; a probe must then last at least this plus 2000 ms, so each
   * measurement covers five seconds or more.
   */
  private static final int ADJUST_INTERVAL_MS = 3_000;
  private static final int ADJUST_STEP = 4;
  /**
   * A probe counts as an improvement only if its speed is at least 6% above the best recorded
   * speed, so 10 MB/s must become 10.6 MB/s.
   */
  private static final double MIN_GAIN = 1.06D;
  /**
   * Despite the name, this holds a smoothed duration in milliseconds for fetching a whole segment
   * from zero; pickSegment treats a segment running 1.5 times longer as slow.
   */
  public volatile double speedEstimate;
  private static final double WEIGHT_PREV = 0.8D;
  private static final double WEIGHT_NEW = 0.2D;

  /**
   * Indexes of segments still to fetch; a segment is put back when its fetch ends with status 2 or
   * 3.
   */
  public final ConcurrentLinkedQueue<Integer> pendingQueue = new ConcurrentLinkedQueue<>();

  /**
   * Stall limits: 10 s with no bytes while downloadedBytes is still zero, 15 s once any bytes have
   * arrived.
   */
  private static final long LOW_EFFORT_TIMEOUT_MS = 10_000L;
  private static final long STALL_TIMEOUT_MS = 15_000L;
  /**
   * Every in-flight call is registered here so the supervisor or an interrupt can cancel them all.
   */
  public final Set<Connection> activeRequests = Collections.newSetFromMap(new ConcurrentHashMap<>());
  /**
   * Any of these four flags, or lost connectivity, makes canContinue false and ends every worker
   * loop.
   */
  public final AtomicBoolean stopped = new AtomicBoolean(false);
  public final AtomicBoolean failed = new AtomicBoolean(false);
  public final AtomicBoolean serverRejected = new AtomicBoolean(false);
  public final AtomicBoolean aborted = new AtomicBoolean(false);
  public final AtomicInteger retryCount = new AtomicInteger(0);
  /**
   * Number of worker slots allowed at once; adjustConcurrency raises and lowers it while workers
   * compare against it before claiming a slot.
   */
  public final AtomicInteger maxConcurrency = new AtomicInteger(4);
  /**
   * Slots currently held, changed only by compare-and-set or decrement so the count never passes
   * the limit through a race.
   */
  public final AtomicInteger workers = new AtomicInteger(0);
  /**
   * Set when a server ignores a range (status 200 or 416); adjustConcurrency stops tuning once it
   * is set.
   */
  public final AtomicBoolean restartRequested = new AtomicBoolean(false);
  /**
   * Counts every byte read from the network, including bytes a duplicate fetch reads again; used
   * for stall detection and probe speed.
   */
  public final AtomicLong downloadedBytes = new AtomicLong();
  /**
   * Bytes read into a buffer but not yet written; the supervisor adds them to the shown progress
   * so the bar moves before each write.
   */
  public final AtomicLong bytesInFlight = new AtomicLong();
  /**
   * Maps each call to its segment so the worker that completes a segment can cancel duplicate
   * calls on it.
   */
  public final ConcurrentHashMap<Connection, Integer> requestSegments = new ConcurrentHashMap<>();

  /**
   * download() holds this for its whole run, so downloads by any instance in the process never
   * overlap.
   */
  public static final Object lock = new Object();
  /**
   * Host memory: if the next download targets the same host within ten minutes, it starts from
   * this concurrency and speed.
   */
  public static volatile String cachedHost;
  public static volatile int cachedConcurrency;
  public static volatile double estimatedSpeed;
  public static volatile long lastHostTime;

  public final HttpClient httpClient;

  public final String url;
  public final Context context;
  public final Uri uri;
  public final File cacheFile;
  public final Uri destUri;
  public final long totalSize;
  /**
   * May be replaced by the tag stored in the metadata file when none was passed in.
   */
  public volatile String etag;
  public final SegmentListener connectivity;
  public final SegmentListener rateHolder;
  /**
   * Thread ceiling: 32 normally, 8 when ActivityManager reports a low-RAM device.
   */
  public final int maxWorkers;

  /**
   * segmentSize and segmentCount may be replaced by the values stored in the metadata file, so the
   * last segment length must always come from segmentLength.
   */
  public long segmentSize;
  public int segmentCount;
  public AtomicLongArray segmentProgress;
  /**
   * Per segment: the number of workers fetching it, and the time its first from-zero request
   * started (0 when none).
   */
  public final AtomicIntegerArray segmentActive;
  public final AtomicLongArray segmentStartTime;

  /**
   * Throttle state used by adjustConcurrency and backoff; these plain fields are touched only by
   * the thread running download().
   */
  public long retryDelayMs = 30_000L;
  public long nextRetryTime;
  public boolean throttled;
  public double currentSpeed = -1.0D;
  public int lastConcurrency;
  public double savedSpeed;
  public int stableCount;
  public long lastAdjustTime;

  /**
   * concurrencyPeak is the limit at the start of the current climb, and the boost fields let a
   * remembered speed check the first probe.
   */
  public int concurrencyPeak;
  public long probeStartTime;
  public long probeStartBytes;
  public boolean boostActive;
  public double boostSpeed;
  public volatile long lastProgressTime;
  public volatile boolean cancelled;

  /**
   * Grows by every write's length; finishStatus reads zero as "nothing was written in this run".
   */
  public final AtomicLong redundantBytes = new AtomicLong(0L);
  public final AtomicInteger activeCount = new AtomicInteger(0);
  public final AtomicInteger peakActive = new AtomicInteger(0);

  /**
   * Set only while download() has the destination open; writeAt throws once it is null again.
   */
  public volatile FileChannel fileChannel;

  /**
   * Sets up the segment layout and restored progress; nothing touches the network or the
   * destination until download().
   */
  public SegmentDownloader(HttpClient httpClient, String url, HostActivity activity,
      Uri uri, File cacheFile, Uri destUri,
      long totalSize, String etag,
      long startOffset, SegmentListener connectivity, SegmentListener rateHolder) {

    this.httpClient = httpClient;
    this.url = url;

    // Prefer the application context so the downloader does not keep the activity alive, falling
    // back to the activity when none is returned.
    Context ctx = activity.getApplicationContext();
    this.context = ctx != null ? ctx : activity;
    this.uri = uri;
    this.cacheFile = cacheFile;
    this.destUri = destUri;
    this.totalSize = totalSize;
    this.etag = etag;
    this.connectivity = connectivity;
    this.rateHolder = rateHolder;
    {
      int cap = 32;
      try {
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.isLowRamDevice()) cap = 8;
      } catch (Exception ignored) {}
      this.maxWorkers = cap;
    }

    // Segment size is totalSize/16 clamped to 1..2 MiB: 100 MiB gives 2 MiB and 50 segments, while
    // 8 MiB gives 1 MiB and 8 segments.
    long segSize = Math.max(1024L * 1024L, Math.min(2L * 1024 * 1024, totalSize / 16L));
    // Ceiling division, so a remainder gets its own short segment: 5 MiB plus one byte at 1 MiB
    // makes 6 segments, the last one byte long.
    int segCount = (int) ((totalSize + segSize - 1L) / segSize);
    this.segmentSize = segSize;
    this.segmentCount = segCount;
    this.segmentProgress = new AtomicLongArray(segCount);

    boolean restored = false;
    // Metadata layout is magic, total size, segment size, UTF tag, count, then one long per
    // segment; it is used only if size and count agree and the tags match or either is empty.
    if (this.cacheFile.exists()) {
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(this.cacheFile)))) {
        if (in.readInt() == META_MAGIC) {
          long ft = in.readLong();
          long fs = in.readLong();
          String fe = in.readUTF();
          int fc = in.readInt();

          if (ft == this.totalSize && fs > 0 && fc == (int) ((this.totalSize + fs - 1L) / fs)
              && (this.etag == null || this.etag.isEmpty() || fe.isEmpty() || this.etag.equals(fe))) {
            long[] progs = new long[fc];
            boolean valid = true;

            for (int i = 0; i < fc; i++) {
              progs[i] = in.readLong();
              // The last segment may be shorter than the stored size, so each value is checked
              // against that segment's own length.
              long max = Math.min(fs, this.totalSize - (long) i * fs);
              if (progs[i] < 0 || progs[i] > max) {
                valid = false;

                break;
              }
            }

            if (valid) {
              if ((this.etag == null || this.etag.isEmpty()) && !fe.isEmpty()) this.etag = fe;
              this.segmentSize = fs;
              this.segmentCount = fc;
              this.segmentProgress = new AtomicLongArray(progs);
              restored = true;
            }
          }
        }
      } catch (IOException | RuntimeException ignored) {}
    }

    // Without usable metadata, the first startOffset bytes count as done, filling segments in
    // order: 2.5 MiB over 1 MiB segments gives 1 MiB, 1 MiB and 0.5 MiB.
    if (!restored && startOffset > 0L && startOffset < totalSize) {
      long remaining = startOffset;

      for (int i = 0; i < segmentCount && remaining > 0L; i++) {
        long filled = Math.min(remaining, segmentLength(i));
        segmentProgress.set(i, filled);
        remaining -= filled;
      }
    }

    // Created after restoring because segmentCount may have changed.
    this.segmentActive = new AtomicIntegerArray(segmentCount);
    this.segmentStartTime = new AtomicLongArray(segmentCount);
  }

  /**
   * Returns 1 when complete, 2 when stopped or offline, 3 when aborted, 4 on open, I/O, size or
   * rejection failures, and 5 on failed metadata writes or other failures.
   */
  public final int download() {
    synchronized (lock) {
    if (!canContinue()) {

      return 2;
    }

    ExecutorService pool = null;
    ScheduledExecutorService timer = null;
    HttpClient client = null;
    ParcelFileDescriptor fd = null;

    try {
      try {
        // Opened "rw" so existing partial data stays in place for resumed segments.
        fd = this.context.getContentResolver().openFileDescriptor(this.uri, "rw");
      } catch (Exception e) {
        return 4;
      }

      if (fd == null) {
        return 4;
      }

      boolean restart = false;

      // Closing this stream also closes fileChannel, so workers must be done writing before the
      // block ends.
      try (FileOutputStream fos = new FileOutputStream(fd.getFileDescriptor())) {
        this.fileChannel = fos.getChannel();
        client = buildClient();
        long maxFilledEnd = 0L;

        // maxFilledEnd is the furthest file offset any segment claims to have written.
        for (int i = 0; i < segmentCount; i++) {
          long pr = segmentProgress.get(i);

          if (pr > 0L) maxFilledEnd = Math.max(maxFilledEnd, (long) i * segmentSize + pr);
        }

        // The destination is shorter than the recorded progress: start over
        if (maxFilledEnd > 0L && fileChannel.size() < maxFilledEnd) {
          long actualSize = fileChannel.size();

          // Recorded progress cannot be trusted, so every segment restarts from zero.
          for (int i = 0; i < segmentCount; i++) segmentProgress.set(i, 0L);

          deleteCacheFiles(cacheFile);
        }

        // Queued in index order, so fresh workers fetch the file roughly front to back.
        for (int i = 0; i < segmentCount; i++) {
          if (segmentProgress.get(i) < segmentLength(i)) pendingQueue.add(i);
        }

        // Metadata must reach both the cache file and destUri before any byte is fetched;
        // otherwise the run ends with status 5.
        if (destUri == null || !saveState()) {
          return 5;
        }

        // Never more threads than unfinished segments: three pending segments start three threads,
        // even when maxWorkers is 32.
        int initWorkers = Math.min(maxWorkers, pendingQueue.size());
        long preStats = downloadedTotal();
        int size = pendingQueue.size();

        if (initWorkers > 0) {
          pool = Executors.newFixedThreadPool(initWorkers, new NamedThreadFactory(1));

          String host = null;

          try {
            host = new URI(this.url).getHost();
          } catch (Exception ignore) {}

          // The limit starts at 4, or at the cached value clamped to 4..12 when the same host was
          // recorded less than 600000 ms ago.
          int initialMax = 4;

          if (host != null && host.equals(cachedHost)
              && System.currentTimeMillis() - lastHostTime < 600_000L) {
            initialMax = Math.max(4, Math.min(12, cachedConcurrency));
            if (initialMax > 4) {
              boostActive = true;
              boostSpeed = estimatedSpeed;
            }
          }
          // Also capped by the thread count: a cached 12 with only 3 threads gives 3.
          maxConcurrency.set(Math.max(1, Math.min(initialMax, initWorkers)));
          concurrencyPeak = maxConcurrency.get();
          CountDownLatch workerDone = new CountDownLatch(initWorkers);

          for (int i = 0; i < initWorkers; i++) {
            pool.execute(new MultiTask(this, client, i, workerDone));
          }
          timer = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(2));
          timer.scheduleWithFixedDelay(new TaskRunnable(this, 29),
              10_000L, 10_000L, TimeUnit.MILLISECONDS);

          long lastDownloaded = downloadedBytes.get();
          long lastProgressCheck = System.currentTimeMillis();

          while (true) {
            try {
              // Returns true once the latch reaches zero; otherwise each 200 ms timeout runs one
              // supervision tick.
              if (workerDone.await(PROGRESS_INTERVAL_MS, TimeUnit.MILLISECONDS)) break;
            } catch (InterruptedException ie) {
              // Restores the interrupt flag and cancels calls, so blocked reads fail and workers
              // stop through canContinue.
              Thread.currentThread().interrupt();
              stopped.set(true);

              for (Connection conn : activeRequests) {
                try {
                  conn.cancel();
                } catch (Exception ignore) {}
              }

              break;
            }
            long downloadedNow = downloadedTotal();
            long totalInFlight = bytesInFlight.get();
            // Shown progress is written bytes plus buffered bytes, capped at totalSize.
            long shown = Math.min(totalSize, Math.max(0L, totalInFlight) + downloadedNow);
            ProgressState state = rateHolder.progress;
            // When the shown total falls below what was last reported, the lower value goes into
            // rewoundTo before bytes is overwritten.
            if (shown < state.bytes) {
              state.rewoundTo = shown;
            }
            state.bytes = shown;
            state.updatedAt = System.currentTimeMillis();
            state.report(state.bytes, state.totalBytes);
            adjustConcurrency(initWorkers);
            long now = System.currentTimeMillis();
            long progress = downloadedBytes.get();

            // Any change in downloadedBytes resets the stall clock; otherwise, past the limit,
            // aborted is set once and all calls cancelled so workers end.
            if (progress != lastDownloaded) {
              lastProgressTime = now;
              lastDownloaded = progress;
              lastProgressCheck = now;

            } else if (now - lastProgressCheck > (progress == 0 ? LOW_EFFORT_TIMEOUT_MS : STALL_TIMEOUT_MS)
                && !aborted.get()) {
              // No bytes arrived for too long: cancel all requests
              aborted.set(true);

              for (Connection conn : activeRequests) {

                try {
                  conn.cancel();
                } catch (Exception ignore) {}
              }
            }
          }

          cancelled = true;

          // Remember the best concurrency for this host
          if (!throttled && lastConcurrency > 0) {
            String h = null;
            try {
              h = new URI(this.url).getHost();
            } catch (Exception ignore) {}
            cachedHost = h;
            cachedConcurrency = lastConcurrency;
            estimatedSpeed = currentSpeed;
            lastHostTime = System.currentTimeMillis();
          }
          System.currentTimeMillis();
          long finalDownloaded = downloadedTotal();
          ProgressState finalState = rateHolder.progress;
          if (finalDownloaded < finalState.bytes) {
            finalState.rewoundTo = finalDownloaded;
          }
          finalState.bytes = finalDownloaded;
          finalState.updatedAt = System.currentTimeMillis();
          finalState.report(finalState.bytes, finalState.totalBytes);
          // Lets a running timer task finish for up to 15 s before forcing it down.
          timer.shutdown();

          try {
            timer.awaitTermination(15, TimeUnit.SECONDS);
          } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
          }
          timer.shutdownNow();
          long finalRate = System.currentTimeMillis();
          pool.shutdown();

          try {
            pool.awaitTermination(3, TimeUnit.SECONDS);
          } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
          }
        }
        boolean incomplete = false;

        // Any segment short of its length means the download is not finished.
        for (int i = 0; i < segmentCount; i++) {
          if (segmentProgress.get(i) < segmentLength(i)) {
            incomplete = true;
            break;
          }
        }
        if (!incomplete && connectivity.controller() && !stopped.get()) {
          // A finished download must match the expected size exactly
          try {
            FileChannel channel = fileChannel;

            if (channel != null) {
              // A longer file is trimmed to totalSize; any other mismatch empties the file, resets
              // progress, deletes the cache, and ends with status 4.
              if (channel.size() > this.totalSize) channel.truncate(this.totalSize);

              if (channel.size() != this.totalSize) {
                long actualSize = channel.size();
                channel.truncate(0L);

                for (int i = 0; i < segmentCount; i++) segmentProgress.set(i, 0L);

                deleteCacheFiles(cacheFile);
                restart = true;
              }
            }
          } catch (IOException ignore) {}
        }
        System.currentTimeMillis();
        // Flushes and syncs before the stream closes, so written bytes reach storage before the
        // status is returned.
        fos.flush();
        try {
          fos.getFD().sync();
        } catch (Exception syncEx) {}
        System.currentTimeMillis();
      } catch (IOException ie) {
        // Any I/O failure while opening or checking the destination ends with status 4.
        return 4;
      }
      if (restart) {
        return 4;
      }
      return finishStatus();
    } finally {
      // Runs on every exit, including early returns; clearing fileChannel makes late writes fail
      // instead of reaching a closed descriptor.
      if (pool != null) pool.shutdownNow();

      if (timer != null) timer.shutdownNow();
      fileChannel = null;
      if (client != null) client.connectionPool.evictAll();
      activeRequests.clear();
      closeQuietly(fd);
    }
    }
  }

  /**
   * Loops until segments run out or canContinue fails; a slot is claimed only while workers is
   * below maxConcurrency, and otherwise the thread sleeps 100 ms and tries again.
   */
  public final void runWorker(HttpClient client) {
    try {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    } catch (Exception e) {}
    byte[] buf = new byte[WORKER_BUFFER_SIZE];

    workerLoop:
    while (canContinue() && !pendingQueue.isEmpty()) {
      int current = workers.get();
      int maxWorkerCount = maxConcurrency.get();

      // Compare-and-set means two threads cannot both take the last free slot.
      if (current < maxWorkerCount && workers.compareAndSet(current, current + 1)) {
        try {
          segmentLoop:
          while (true) {
            int backoffAttempt = 0;

            retryLoop:
            while (true) {
              if (!canContinue()) break segmentLoop;
              // An empty queue sends the worker to pickSegment for a slow segment to duplicate;
              // when there is none, the worker releases its slot and returns.
              Integer idx = pendingQueue.poll();

              boolean fromStealer = false;
              if (idx == null) {
                idx = pickSegment();

                if (idx == null) {
                  int loggedActive = activeCount.get();
                  break segmentLoop;
                }
                segmentActive.get(idx);
                fromStealer = true;
              }
              int segIdx = idx;
              // Marks the segment active for pickSegment during the fetch; the finally block
              // always clears the mark.
              segmentActive.incrementAndGet(segIdx);

              int res;

              try {
                res = downloadSegment(client, segIdx, buf);

              } finally {
                segmentActive.decrementAndGet(segIdx);
              }

              // A duplicate fetch that fails leaves the segment to the worker that still owns it,
              // so nothing is requeued; a status 2 still flags the restart.
              if (fromStealer && (res == 2 || res == 3)) {
                if (res == 2) restartRequested.set(true);

                break segmentLoop;
              }

              // After a success the worker keeps its slot while the count is within the limit; if
              // the limit dropped (6 workers, limit 4), it gives the slot back and competes again.
              if (res == 0) {
                // Give the slot back when there are more workers than allowed
                int wn;

                do {
                  wn = workers.get();

                  if (wn <= 1 || wn <= maxConcurrency.get()) continue segmentLoop;
                } while (!workers.compareAndSet(wn, wn - 1));

                continue workerLoop;
              }

              // On status 2 the segment goes back on the queue; the last remaining worker retries
              // with 1 s to 5 s pauses and aborts after five, while any other worker releases its
              // slot and exits.
              if (res == 2) {
                pendingQueue.add(idx);
                retryCount.incrementAndGet();
                restartRequested.set(true);
                int wn;

                do {
                  wn = workers.get();

                  if (wn <= 1) {
                    if (++backoffAttempt > 5) {
                      aborted.set(true);
                      break segmentLoop;
                    }
                    sleepMs(backoffAttempt * 1000L);
                    continue retryLoop;
                  }
                } while (!workers.compareAndSet(wn, wn - 1));

                int wf;

                // Each such exit also lowers the limit by one, never below 1.
                do {
                  wf = maxConcurrency.get();
                } while (wf > 1 && !maxConcurrency.compareAndSet(wf, wf - 1));

                return;
              }

              // Statuses 3, 4 and 5 set their flag, which ends every worker through canContinue.
              if (res == 3) {
                pendingQueue.add(idx);
                aborted.set(true);
              } else if (res == 4) {
                failed.set(true);
              } else if (res == 5) {
                serverRejected.set(true);
              }

              break segmentLoop;
            }
          }
        } catch (Throwable t) {
          // Releases the slot even when the fetch throws, so the count never keeps a dead thread.
          workers.decrementAndGet();
          throw t;
        }
        workers.decrementAndGet();

        return;
      }
      sleepMs(100L);
    }
  }

  public final boolean canContinue() {
    return connectivity.controller() && !stopped.get() && !failed.get() && !serverRejected.get() && !aborted.get();
  }

  /**
   * Parallel ranges are used only for files of at least 8 MiB that have a body of positive length
   * and an Accept-Ranges header that is absent or not "none".
   */
  public static boolean supportsRanges(HttpResponse response, long size) {
    if (size < (long) (8 * 1024 * 1024)) return false;

    if (response.body == null || response.body.contentLength() <= 0L) return false;
    String accept = HttpResponse.header("Accept-Ranges", response);

    return accept == null || !"none".equalsIgnoreCase(accept.trim());
  }

  /**
   * Returns total size, furthest written end, contiguous prefix and tag, or null when anything is
   * inconsistent; with 1 MiB segments at [1 MiB, 0.5 MiB, 1 MiB], that is 3 MiB furthest and 1.5
   * MiB contiguous.
   */
  public static CacheMeta readMetadata(File file) {
    if (!file.exists()) return null;

    try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
      if (in.readInt() != META_MAGIC) return null;

      long ft = in.readLong();
      long fs = in.readLong();
      String fe = in.readUTF();
      int fc = in.readInt();

      if (ft <= 0 || fs <= 0 || fc != (int) ((ft + fs - 1L) / fs)) return null;
      long contiguousBytes = 0L;
      long completedBytes = 0L;
      boolean gap = false;

      for (int i = 0; i < fc; i++) {
        long prog = in.readLong();
        long start = (long) i * fs;
        long len = Math.min(fs, ft - start);

        if (prog < 0 || prog > len) return null;
        if (prog > 0L) completedBytes = Math.max(completedBytes, start + prog);

        if (!gap) {
          contiguousBytes += prog;
          if (prog < len) gap = true;
        }
      }

      return new CacheMeta(ft, completedBytes, contiguousBytes, fe);
    } catch (IOException | RuntimeException ignored) {
      return null;
    }
  }

  /**
   * Writes to a .tmp file, syncs it, then renames it over the target; if the rename fails, the
   * target is deleted and the rename tried once more.
   */
  public static void saveBytes(File file, byte[] data) {
    try {
      File tmp = new File(file.getPath() + ".tmp");
      try (FileOutputStream fos = new FileOutputStream(tmp)) {
        fos.write(data);
        fos.flush();
        try {
          fos.getFD().sync();
        } catch (IOException ignored) {}
      }

      if (!tmp.renameTo(file)) {
        file.delete();
        tmp.renameTo(file);
      }
    } catch (IOException ignored) {}
  }

  public static void deleteCacheFiles(File file) {
    file.delete();
    new File(file.getPath() + ".tmp").delete();
  }

  public static void closeQuietly(ParcelFileDescriptor pfd) {
    if (pfd == null) return;

    try {
      pfd.close();
    } catch (IOException ignored) {}
  }

  /**
   * The last segment is shorter: 5 MiB plus one byte with 1 MiB segments gives segment 5 a length
   * of one byte.
   */
  public final long segmentLength(int index) {
    return Math.min(segmentSize, totalSize - (long) index * segmentSize);
  }

  /**
   * Copies the base client but allows only HTTP/1.1, so range requests are not multiplexed over a
   * single HTTP/2 connection; the protocol checks all pass for this one-entry list.
   */
  public final HttpClient buildClient() {
    HttpClientBuilder builder = this.httpClient.newBuilder();
    Protocol http11 = Protocol.HTTP_1_1;
    List<Protocol> requested = Collections.singletonList(http11);
    ArrayList<Protocol> protocolsCopy = new ArrayList<>(requested);
    Protocol h2Prior = Protocol.H2_PRIOR_KNOWLEDGE;

    if (!protocolsCopy.contains(h2Prior) && !protocolsCopy.contains(http11)) {
      throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocolsCopy);
    }
    if (protocolsCopy.contains(h2Prior) && protocolsCopy.size() > 1) {
      throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocolsCopy);
    }
    if (protocolsCopy.contains(Protocol.HTTP_1_0)) {
      throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocolsCopy);
    }
    if (protocolsCopy.contains(null)) {
      throw new IllegalArgumentException("protocols must not contain null");
    }
    protocolsCopy.remove(Protocol.SPDY_3);

    // The route cache is dropped only when the protocol list actually changes.
    if (!protocolsCopy.equals(builder.protocols)) {
      builder.routeCache = null;
    }
    builder.protocols = Collections.unmodifiableList(protocolsCopy);
    builder.connectionPool = new GameSettingsHolder(maxWorkers, 30L, TimeUnit.SECONDS);
    builder.writeTimeout(8L, TimeUnit.SECONDS);
    builder.readTimeout(15L, TimeUnit.SECONDS);

    return new HttpClient(builder);
  }

  /**
   * Returns 0 when the segment is complete, 1 when stopped, 2 when the server ignored the range, 3
   * after too many failures, 4 on a bad response, and 5 on a disk error.
   */
  public final int downloadSegment(HttpClient client, int idx, byte[] buf) {
    long segStart = idx * segmentSize;
    long targetLength = segmentLength(idx);
    int failedAttempts = 0;

    // Each pass sends one request from the segment's current progress, which a duplicate worker
    // may have advanced meanwhile.
    while (canContinue()) {
      long doneBytes = segmentProgress.get(idx);
      if (doneBytes >= targetLength) return 0;
      long actualStart = segStart + doneBytes;

      RequestBuilder reqBuilder = new RequestBuilder();
      reqBuilder.url(this.url);
      // The range end is inclusive: segment 2 of 1 MiB with 300000 bytes done requests
      // bytes=2397152-3145727.
      reqBuilder.header("Range", "bytes=" + actualStart + "-" + (segStart + targetLength - 1L));
      // Identity encoding keeps body bytes equal to file bytes, so read counts map directly to
      // offsets.
      reqBuilder.header("Accept-Encoding", "identity");

      // Only strong validators are sent as If-Range; when the resource has changed, a server
      // answers 200, which becomes status 2.
      if (etag != null && !etag.isEmpty() && !etag.startsWith("W/"))
        reqBuilder.header("If-Range", etag);

      HttpRequest request = reqBuilder.build();
      Connection call = new Connection(client, request);
      activeRequests.add(call);
      requestSegments.put(call, idx);
      // shouldAbort is true only for the first from-zero request on a segment, which stamps its
      // start time.
      boolean shouldAbort = doneBytes == 0L && segmentStartTime.compareAndSet(idx, 0L, System.currentTimeMillis());

      // Catches a stop that happened between the loop check and registering the call.
      if (stopped.get()) call.cancel();
      // Raises peakActive to the new count with a compare-and-set loop, so concurrent callers
      // cannot lower it.
      int nowActive = activeCount.incrementAndGet();
      int lastPeak;
      do {
        lastPeak = peakActive.get();
      } while (nowActive > lastPeak && !peakActive.compareAndSet(lastPeak, nowActive));
      System.currentTimeMillis();
      try {
        IOException error;
        boolean madeProgress = false;

        try (HttpResponse response = call.execute()) {
          int code = response.code;
          System.currentTimeMillis();

          // 200 means the range was ignored and 416 that it was rejected; both mean segmented
          // fetching cannot go on.
          if (code == 200 || code == 416) {
            return 2;
          }

          if (code != 206) {
            return 4;
          }

          ResponseBody body = response.body;

          if (body == null) throw new IOException("empty body");
          String rangeHeader = HttpResponse.header("Content-Range", response);
          // A Content-Range starting anywhere other than the requested byte would land data at
          // wrong offsets.
          if (!validContentRange(rangeHeader, actualStart)) return 4;

          // The resource changed since the earlier parts were fetched
          if (etag != null && !etag.isEmpty()) {
            // A quoted or weak value is compared with ETag, any other value with Last-Modified.
            String respTag = HttpResponse.header(etag.startsWith("\"") || etag.startsWith("W/") ? "ETag" : "Last-Modified", response);

            // A missing header is tolerated; only a differing value fails.
            if (respTag != null && !etag.equals(respTag)) return 4;
          }

          InputStream in = body.source().inputStream();
          boolean firstChunk = false;

          while (canContinue() && segmentProgress.get(idx) < targetLength) {
            // Fills the whole buffer before each write unless the segment needs less, counting
            // each read as buffered and downloaded.
            int toRead = (int) Math.min(buf.length, targetLength - doneBytes);

            if (toRead <= 0) break;

            int totalRead = 0;
            IOException readError = null;
            boolean endOfStream = false;

            while (totalRead < toRead) {
              int readAmount;

              try {
                readAmount = in.read(buf, totalRead, toRead - totalRead);
              } catch (IOException streamEx) {
                readError = streamEx;
                break;
              }

              if (readAmount < 0) {
                endOfStream = true;
                break;
              }
              totalRead += readAmount;
              bytesInFlight.addAndGet(readAmount);
              downloadedBytes.addAndGet(readAmount);
            }

            // With nothing read, a read error is rethrown; otherwise the stream ended.
            if (totalRead == 0) {
              if (readError != null) throw readError;
              break;
            }

            if (!firstChunk) {
              firstChunk = true;
              System.currentTimeMillis();
            }
            long diskStart = System.nanoTime();

            try {
              // Writes at the absolute file offset, then removes the bytes from the buffered
              // count.
              writeAt(totalRead, segStart + doneBytes, buf);
              bytesInFlight.addAndGet(-totalRead);
            } catch (IOException diskEx) {
              // A failed disk write gives 5 while the download may continue, or 1 during shutdown.
              return canContinue() ? 5 : 1;
            }
            long diskEnd = System.nanoTime();
            doneBytes += totalRead;

            long currentProgress;

            // Raises shared progress only when this fetch is ahead: a duplicate at 600 KiB never
            // lowers 800 KiB recorded by another worker.
            do {
              currentProgress = segmentProgress.get(idx);
              if (currentProgress >= doneBytes) break;
            } while (!segmentProgress.compareAndSet(idx, currentProgress, doneBytes));
            redundantBytes.addAndGet(totalRead);

            // Segment finished: cancel other requests still working on it
            if (segmentProgress.get(idx) >= targetLength) {
              // Once the segment is complete, duplicate calls on it are cancelled; their workers
              // then see full progress and return 0.
              for (Map.Entry<Connection, Integer> entry : requestSegments.entrySet()) {
                if (entry.getValue() == idx && entry.getKey() != call) {
                  try {
                    entry.getKey().cancel();
                  } catch (Exception ignored) {}
                }
              }
            }
            madeProgress = true;

            // Bytes read before a read error are written first, so the retry starts after them.
            if (readError != null) throw readError;
            if (endOfStream) break;
          }

          // Ending short with the download still allowed raises an error to retry; during shutdown
          // it returns 1.
          if (segmentProgress.get(idx) < targetLength) {
            if (canContinue()) throw new IOException("short body");

            return 1;
          }
          System.currentTimeMillis();

          // Only a from-zero fetch with no failures updates the estimate: the sample is capped at
          // three times the old value, then blended 0.2/0.8, so 4000 and 20000 ms give 5600.
          if (shouldAbort && failedAttempts == 0) {
            long sample = System.currentTimeMillis() - segmentStartTime.get(idx);

            // Synchronized so concurrent finishes do not lose each other's read-modify-write.
            synchronized (this) {
              double prev = speedEstimate;
              double estimate;
              if (prev > 0.0D) {
                estimate = Math.min(sample, 3.0D * prev);
              } else {
                estimate = sample;
              }
              if (prev > 0.0D) {
                estimate = estimate * WEIGHT_NEW + prev * WEIGHT_PREV;
              }
              speedEstimate = estimate;
            }

          }

          return 0;
        } catch (IOException ioEx) {
          error = ioEx;
        }
        error.toString();

        // A completion by a duplicate counts as success, even after this request failed.
        if (!canContinue()) {
          return 1;
        }
        if (segmentProgress.get(idx) >= targetLength) {
          return 0;
        }
        // Progress resets the counter, so only consecutive empty attempts count; waits grow as
        // 500, 1000, 1500 ms, and the sixth failure returns 3.
        if (madeProgress) failedAttempts = 0;
        failedAttempts++;

        if (failedAttempts > 5) {
          return 3;
        }
        sleepMs(failedAttempts * 500L);
      } finally {
        // Always unregisters the call, so cancel loops and the active count stay accurate.
        activeCount.decrementAndGet();
        activeRequests.remove(call);
        requestSegments.remove(call);
      }
    }
    return 1;
  }

  /**
   * No duplication happens when no segment is in progress or more than six are; otherwise the pick
   * comes from segments with one or two workers.
   */
  public final Integer pickSegment() {
    int activeCount = 0;
    for (int i = 0; i < this.segmentCount; i++) {
      if (this.segmentActive.get(i) > 0 && this.segmentProgress.get(i) < segmentLength(i)) activeCount++;
    }

    if (activeCount == 0 || activeCount > 6) {
      return null;
    }
    int bestIndex = -1;
    long maxRemainingPerWorker = 0L;
    long nowMs = System.currentTimeMillis();

    for (int i = 0; i < this.segmentCount; i++) {
      int activeHere = this.segmentActive.get(i);

      // Candidates also need at least 256 KiB left, a start time, a known estimate, and 1.5 times
      // the estimate already elapsed.
      if (activeHere < 1 || activeHere >= 3) continue;

      long remaining = segmentLength(i) - this.segmentProgress.get(i);
      if (remaining < 256L * 1024) continue;

      long startTime = this.segmentStartTime.get(i);

      if (startTime == 0) continue;

      if (speedEstimate <= 0.0) continue;

      if ((nowMs - startTime) < 1.5 * speedEstimate) continue;

      // Picks the most remaining work per worker: 1.5 MiB for one worker beats 1.8 MiB shared by
      // two, which is 0.9 MiB each.
      long remainingPerWorker = remaining / activeHere;

      if (remainingPerWorker > maxRemainingPerWorker) {
        maxRemainingPerWorker = remainingPerWorker;
        bestIndex = i;
      }
    }

    return bestIndex < 0 ? null : bestIndex;
  }

  /**
   * Returns false only when the start differs or a numeric total differs from totalSize; a
   * missing, non-bytes, malformed or unparseable header passes, as does a total of "*".
   */
  public final boolean validContentRange(String contentRange, long actualStart) {
    if (contentRange == null) return true;

    try {
      String trimmed = contentRange.trim();

      if (!trimmed.regionMatches(true, 0, "bytes", 0, 5)) {
        return true;
      }
      trimmed = trimmed.substring(5).trim();

      int rangeHyphen = trimmed.indexOf('-');
      int rangeSlash = trimmed.indexOf('/');

      if (rangeHyphen < 0 || rangeSlash < 0) return true;

      long start = Long.parseLong(trimmed.substring(0, rangeHyphen).trim());

      String totalString = trimmed.substring(rangeSlash + 1).trim();
      if (start != actualStart) return false;

      if ("*".equals(totalString)) return true;
      long total = Long.parseLong(totalString);

      return total == totalSize;
    } catch (NumberFormatException e) {
      return true;
    }
  }

  /**
   * Checks run in order for the first short segment: offline or stopped, failed, rejected, nothing
   * written, aborted; each path except failed and nothing-written saves progress.
   */
  public final int finishStatus() {
    int activeAtEnd = peakActive.get();
    long redundantAtEnd = redundantBytes.get();
    int totalAtEnd = peakActive.get();

    for (int i = 0; i < segmentCount; i++) {
      if (segmentProgress.get(i) < segmentLength(i)) {
        if (!connectivity.controller() || stopped.get()) {
          saveState();
          return 2;
        }
        if (failed.get()) return 5;
        if (serverRejected.get()) {
          saveState();
          return 4;
        }
        // Returns 5 without saving when retries happened, nothing was written, and all progress is
        // one contiguous prefix.
        if (retryCount.get() > 0 && redundantBytes.get() == 0L
            && downloadedTotal() == contiguousBytes()) {
          return 5;
        }
        if (aborted.get()) {
          saveState();
          return 3;
        }
        saveState();
        return 3;
      }
    }

    // If everything is written but the run was stopped, progress is saved and 2 returned;
    // otherwise the cache files are deleted and 1 returned.
    if (!canContinue()) {
      saveState();
      return 2;
    }
    deleteCacheFiles(cacheFile);
    return 1;
  }

  /**
   * Sleeps in slices of at most 100 ms and returns early once canContinue fails, keeping the
   * interrupt flag set.
   */
  public final void sleepMs(long ms) {
    long deadline = System.currentTimeMillis() + ms;

    while (canContinue()) {
      long remaining = deadline - System.currentTimeMillis();

      if (remaining <= 0L) return;

      try {
        Thread.sleep(Math.min(100L, remaining));
      } catch (InterruptedException ignore) {
        Thread.currentThread().interrupt();
        break;
      }
    }
  }

  /**
   * Pauses probing until nextRetryTime; the delay resets to 30 s when the limit climbed past the
   * last peak and otherwise doubles up to 240 s.
   */
  public final void backoff(int concurrency) {
    throttled = true;
    savedSpeed = currentSpeed;

    retryDelayMs = concurrency > concurrencyPeak ? 30_000L : Math.min(retryDelayMs * 2L, MAX_RETRY_DELAY);

    nextRetryTime = System.currentTimeMillis() + retryDelayMs;
    String host = null;

    try {
      host = new URI(this.url).getHost();
    } catch (Exception ignore) {}

    cachedHost = host;
    cachedConcurrency = concurrency;
    estimatedSpeed = currentSpeed;
    lastHostTime = System.currentTimeMillis();
  }

  /**
   * Sums written progress, so bytes fetched twice by duplicates count once.
   */
  public final long downloadedTotal() {
    long total = 0L;

    for (int i = 0; i < segmentCount; i++) total += segmentProgress.get(i);

    return total;
  }

  /**
   * Adds whole segments from the front and includes the first short segment's partial bytes before
   * stopping.
   */
  public final long contiguousBytes() {
    long total = 0L;

    for (int i = 0; i < segmentCount; i++) {
      long p = segmentProgress.get(i);
      total += p;

      if (p < segmentLength(i)) break;
    }

    return total;
  }

  /**
   * Called every supervision tick: it waits 3 s, measures a probe of at least 5 s, then raises the
   * limit by four or falls back.
   */
  public final void adjustConcurrency(int initWorkers) {
    if (restartRequested.get()) return;
    int ceiling = Math.min(maxWorkers, initWorkers);
    long now = System.currentTimeMillis();

    // While throttled, nothing changes until the delay passes and the limit is below the ceiling;
    // then the measurements reset and climbing restarts, boosted by the saved speed.
    if (throttled) {
      if (now >= nextRetryTime && maxConcurrency.get() < ceiling) {
        throttled = false;
        currentSpeed = -1.0D;
        lastConcurrency = 0;
        stableCount = 0;
        lastAdjustTime = now;
        probeStartTime = 0L;
        concurrencyPeak = maxConcurrency.get();
        boostActive = savedSpeed > 0.0D;
        boostSpeed = savedSpeed;
      }
      return;
    }

    if (probeStartTime == 0L) {
      if (lastAdjustTime == 0L) {
        lastAdjustTime = now;
      }
      if (now - lastAdjustTime < ADJUST_INTERVAL_MS) return;
      probeStartTime = now;
      probeStartBytes = downloadedBytes.get();
      return;
    }
    long elapsed = now - probeStartTime;

    if (elapsed < ADJUST_INTERVAL_MS + 2000L) return;
    long bytes = downloadedBytes.get() - probeStartBytes;
    // Bytes per second over the probe: 25000000 bytes in 5000 ms is 5000000 B/s.
    double speed = bytes * 1000.0D / (double) elapsed;
    int current = maxConcurrency.get();

    // If the first probe after a boosted start is under half the remembered speed, the limit drops
    // to at most 4.
    if (boostActive && currentSpeed < 0.0D) {
      boostActive = false;

      if (boostSpeed > 0.0D && speed < 0.5D * boostSpeed) {
        maxConcurrency.set(Math.min(ceiling, 4));
        lastAdjustTime = now;
        probeStartTime = 0L;
        return;
      }
    }
    boolean improving = currentSpeed < 0.0D || speed >= MIN_GAIN * currentSpeed;
    int prevConcurrency = lastConcurrency;

    if (improving) {
      currentSpeed = speed;
      lastConcurrency = current;
      stableCount = 0;

      // Climbs 4, 8, 12 up to the ceiling; at the ceiling backoff throttles further probing.
      if (current < ceiling) {
        maxConcurrency.set(Math.min(ceiling, current + ADJUST_STEP));
        lastAdjustTime = now;
        probeStartTime = 0L;
      } else {
        backoff(current);
      }
    } else {
      // Two probes in a row without improvement return the limit to the concurrency that gave the
      // best speed, at least 1.
      stableCount++;

      if (stableCount < 2) {
        lastAdjustTime = now;
        probeStartTime = 0L;
      } else {
        int backoffTo = Math.max(1, prevConcurrency);
        maxConcurrency.set(backoffTo);
        backoff(backoffTo);
      }
    }
  }

  /**
   * Snapshots progress before forcing file data to storage, so saved progress never counts bytes
   * that are not yet durable; the result reflects only the destUri write.
   */
  public final synchronized boolean saveState() {
    byte[] data;

    try {
      int segCount = segmentCount;
      long[] snapshot = new long[segCount];
      for (int i = 0; i < segmentCount; i++) snapshot[i] = segmentProgress.get(i);

      FileChannel fc = fileChannel;
      if (fc != null && fc.isOpen()) {
        fc.force(false);
      }

      ByteArrayOutputStream buf = new ByteArrayOutputStream(segmentCount * 8 + 64);
      DataOutputStream dos = new DataOutputStream(buf);
      dos.writeInt(META_MAGIC);
      dos.writeLong(totalSize);
      dos.writeLong(segmentSize);
      dos.writeUTF(etag == null ? "" : etag);
      dos.writeInt(segmentCount);

      for (int j = 0; j < segCount; j++) dos.writeLong(snapshot[j]);

      dos.flush();
      data = buf.toByteArray();
    } catch (IOException e) {
      return false;
    }
    saveBytes(cacheFile, data);

    return writeMetadataToUri(data);
  }

  /**
   * Replaces the URI contents ("wt") with the metadata followed by its CRC32 as a long.
   */
  public final boolean writeMetadataToUri(byte[] data) {
    if (destUri == null) return false;

    try {
      CRC32 crc = new CRC32();
      crc.update(data, 0, data.length);

      try (OutputStream out = context.getContentResolver().openOutputStream(destUri, "wt")) {
        if (out == null) return false;
        DataOutputStream dos = new DataOutputStream(out);
        dos.write(data);
        dos.writeLong(crc.getValue());
        dos.flush();
      }
      return true;
    } catch (Exception e) {
      e.toString();
      return false;
    }
  }

  /**
   * Positional writes leave the channel position unchanged, so workers can write different offsets
   * at once; the loop handles partial writes.
   */
  public final void writeAt(int length, long offset, byte[] data) throws IOException {
    FileChannel fc = fileChannel;

    if (fc == null) throw new IOException("channel closed");
    ByteBuffer bb = ByteBuffer.wrap(data, 0, length);

    while (bb.hasRemaining()) offset += (long) fc.write(bb, offset);
  }
}
