/*
 * Looks up per-game sizes through a two-level cache: a memory map in front of a "gm_sizes"
 * preferences file. requestSize answers cache hits by posting to the main thread. On a miss, the
 * first caller for an id registers a waiter list and queues one task on a three-thread pool, while
 * later callers for that id only join the list. markFailed and cancelPending drop an id's waiters,
 * and a set released flag stops new requests.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GMddd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GmSizeCache {
    public boolean initDone = false;
    public boolean initStarted = false;
    public final DecorViewHolder sizeProvider;
    public final SharedPreferences prefs;
    public final ConfigLoader initializer;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final HashMap requests = new HashMap<>();
    public final HashMap<String, List<DelayedValueSetter>> waitingCallbacks = new HashMap<>();
    public final ConcurrentHashMap<String, Long> memoryCache = new ConcurrentHashMap<>();
    public boolean released = false;
    public final RequestSender resolver;

    public GmSizeCache(GMddd gameMenuActivity, ConfigLoader configLoader, DecorViewHolder decorViewHolder) {
        // Mode 0 opens the preferences file as private to the app.
        this.prefs = gameMenuActivity.getApplicationContext().getSharedPreferences("gm_sizes", 0);
        this.initializer = configLoader;
        this.sizeProvider = decorViewHolder;
        this.resolver = configLoader.cache.sender;
    }

    /** The lookup for an id failed: its waiters are dropped, and a later request tries again. */
    public final void markFailed(String id) {
        synchronized (this) {
            this.waitingCallbacks.remove(id);
        }
    }

    /** The size in bytes of the file at url, from a HEAD request's Content-Length; 0 if unknown. */
    public static long probeSize(String url) throws java.io.IOException {
        // Only headers are fetched. A failed status, a missing header or a non-numeric value all
        // give 0, while network errors propagate as IOException; try-with-resources closes the
        // response on every path.
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).head().build();
        try (okhttp3.Response response = RequestSender.httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return 0L;
            }
            String length = response.header("Content-Length");
            return length == null ? 0L : Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public final void cancelPending(String str) {
        synchronized (this) {
            this.waitingCallbacks.remove(str);
        }
    }

    public final void requestSize(String gameId, DelayedValueSetter callback) {
        // Null or empty ids, and requests made after release, return without calling the callback.
        if (gameId == null || gameId.isEmpty() || this.released) {
            return;
        }

        Long cached = readCachedSize(gameId);
        if (cached != null) {
            this.mainHandler.post(new DispatchRunnable(callback, 2, cached));
            return;
        }

        // The lookup and insert happen under one lock, so two callers for the same id cannot both
        // start a lookup task.
        synchronized (this) {
            List<DelayedValueSetter> waiters = this.waitingCallbacks.get(gameId);
            if (waiters != null) {
                waiters.add(callback);
                return;
            }
            List<DelayedValueSetter> newWaiters = new ArrayList<>();
            newWaiters.add(callback);
            this.waitingCallbacks.put(gameId, newWaiters);
        }
        this.executor.execute(new DispatchRunnable(this, 3, gameId));
    }

    public final Long readCachedSize(String gameId) {
        SharedPreferences sharedPreferences = this.prefs;
        if (gameId == null) {
            return null;
        }
        // The memory map is checked first, so an id found once skips preferences parsing and the
        // expiry check afterwards.
        Long memory = this.memoryCache.get(gameId);
        if (memory != null) {
            return memory;
        }
        try {
            // Stored as "size|lastAccess"; entries not read for a day are ignored.
            String string = sharedPreferences.getString(gameId, null);
            if (string != null) {
                int pipe = string.indexOf('|');
                if (pipe >= 0) {
                    long size = Long.parseLong(string.substring(0, pipe));
                    long timestamp = Long.parseLong(string.substring(pipe + 1));
                    // Example: "5242880|1000" read at time 1000 + 3600000 is an hour old, so
                    // 5242880 is cached in memory and rewritten with the current time, which moves
                    // its expiry forward. A size of 0 or an entry older than 86400000 ms returns
                    // null.
                    if (size > 0 && System.currentTimeMillis() - timestamp <= 86400000L) {
                        this.memoryCache.put(gameId, size);
                        try {
                            sharedPreferences.edit().putString(gameId, size + "|" + System.currentTimeMillis()).apply();
                        } catch (Exception ignored) {
                        }
                        return size;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public final void ensureInitialized() throws InterruptedException {
        synchronized (this) {
            if (this.initDone) {
                return;
            }
            // A thread arriving while another thread's start is under way waits in 8 s slices
            // until the start is done or the cache is released.
            if (this.initStarted) {
                while (this.initStarted && !this.initDone && !this.released) {
                    wait(8000L);
                }
                return;
            }
            // Setting initStarted inside the same lock as the checks makes exactly one caller
            // perform the start.
            this.initStarted = true;
        }

        // Called outside the monitor, so other threads are not held while start runs.
        // Nothing has to be preloaded: each id is resolved through the resolver when it is looked
        // up, so the start completes at once.
        synchronized (this) {
            this.initDone = true;
            // notifyAll wakes the threads waiting in the loop above.
            notifyAll();
        }

        synchronized (this) {
            long waitStart = System.currentTimeMillis();
            long maxWait = 15000L;
            while (!this.initDone && this.initStarted && System.currentTimeMillis() < waitStart + maxWait) {
                wait(500L);
            }
        }
    }

}
