/*
 * Fetches versioned JSON entries and short-lived URLs over HTTP for string keys. Parsed tokens go
 * in a process-wide memory map, raw bodies in per-key files, and validators, versions and
 * timestamps in SecureCoinStore. subscribe groups concurrent requests for a key under one pool
 * task; notifySuccess or notifyFailure removes that group and posts each callback to the main
 * thread. fetchJson sends a conditional GET, tries twice, and rejects entries whose version is
 * below the highest stored one. Verification times and temp URL expiries are paired with a boot
 * token, so values from another boot don't count as current.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.top.Ps2Games.service.NativeKeys;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class RequestSender {
    public final String tempUrlPath;
    public final String authToken;
    /**
     * Shared by all instances and set by the first constructor that finds it null; because it is
     * volatile, other threads see the decoded value.
     */
    public static volatile String cachedAuthToken;
    /**
     * Counts every HTTP attempt made by fetchJson and fetchTempUrl, retries included.
     */
    public static final AtomicInteger requestCount = new AtomicInteger();
    public static final OkHttpClient httpClient;
    public final SecureCoinStore prefs;
    public static final ExecutorService executor;
    public static final Handler mainHandler;
    /**
     * Maps a key to its parsed token, not the raw body, and is shared by all instances;
     * loadFromDisk and saveToFile fill it and evictCache clears it.
     */
    public static final ConcurrentHashMap<String, String> memoryCache;
    /**
     * Maps a key to the callbacks waiting on its in-flight fetch; every read and write locks on
     * this map, so the plain ArrayLists inside are only changed under that lock.
     */
    public static final ConcurrentHashMap<String, List<ResponseHandler>> pendingCallbacks = new ConcurrentHashMap<>();
    public final Context context;

    /**
     * The passed context is used only to build prefs; the application context is kept for settings
     * lookups and file paths.
     */
    public RequestSender(Context context) {
        this.context = context.getApplicationContext();
        // The auth token is decoded once per process from a native key.
        String token = cachedAuthToken;
        if (token == null) {
            token = new DecorViewHolder(19).decode(NativeKeys.VSD(17));
            cachedAuthToken = token;
        }
        this.authToken = token;
        this.tempUrlPath = ApiUrls.forPath("/get-url");
        this.prefs = new SecureCoinStore(context);
    }

    static {
        // Timeouts are 15 s to connect, 15 s per read and 40 s per write; all instances share one
        // client, one four-thread pool and one main-thread handler.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(40L, TimeUnit.SECONDS);
        httpClient = builder.build();
        executor = Executors.newFixedThreadPool(4, new NamedThreadFactory(2));
        mainHandler = new Handler(Looper.getMainLooper());
        memoryCache = new ConcurrentHashMap<>();
    }

    // Only the first subscriber for a key starts a fetch; later ones wait for its result.
    public final void subscribe(String key, ResponseHandler action) {
        // Checking and registering under one lock means two subscribers for the same key can't
        // both start a fetch.
        synchronized (pendingCallbacks) {
            List<ResponseHandler> list = pendingCallbacks.get(key);
            if (list != null) {
                list.add(action);
                return;
            }
            ArrayList<ResponseHandler> arrayList = new ArrayList<>();
            arrayList.add(action);
            pendingCallbacks.put(key, arrayList);
        }
        // The task is started outside the lock; if the pool rejects it, notifyFailure removes the
        // list and fails every callback registered so far.
        try {
            executor.execute(new TaskRunner(this, 17, key));
        } catch (RejectedExecutionException exception) {
            notifyFailure(key, exception);
        }
    }

    /**
     * Returns the entry's token for key from url, or throws. A 304 reuses the cached token, and a
     * successful body is parsed, version-checked, written to both caches and stored with its
     * validators. Network errors, bad bodies and unhandled status codes are kept in lastError and
     * retried once; 404 and 410 end the call at once.
     */
    public final String fetchJson(String key, String url) {
        try {
            String cachedBody = loadFromDisk(key);
            boolean hasCache = cachedBody != null;
            String etag;
            String lastModified;
            // Validators are sent only when a cached token exists, since a 304 needs something to
            // return. lastModified briefly holds the raw stored ETag and is reassigned below, and
            // a weak W/ prefix is stripped before sending.
            if (hasCache && (lastModified = prefs.getSecureValue("etag2_" + key)) != null
                    && !(etag = lastModified.trim()).isEmpty()) {
                if (etag.startsWith("W/")) {
                    etag = etag.substring(2).trim();
                }
            } else {
                etag = null;
            }
            if (hasCache) {
                lastModified = prefs.getSecureValue("last_mod2_" + key);
            } else {
                lastModified = null;
            }
            FetchException lastError = null;
            for (int i = 0; i < 2; i++) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.method("GET", null);
                // Only one validator is sent: If-None-Match wins, and If-Modified-Since is used
                // only when no ETag is stored.
                if (!isBlank(etag)) {
                    requestBuilder.header("If-None-Match", etag);
                } else if (!isBlank(lastModified)) {
                    requestBuilder.header("If-Modified-Since", lastModified);
                }
                requestCount.incrementAndGet();
                try {
                    Response response = httpClient.newCall(requestBuilder.build()).execute();
                    String result = null;
                    try {
                        int code = response.code();
                        // A 304 with no cache can't be served, so it is recorded as an error and
                        // the loop tries again.
                        if (code == 304) {
                            if (hasCache) {
                                markVerified(key);
                                result = cachedBody;
                            } else {
                                lastError = new FetchException(3, null, "Unexpected 304 without cache");
                            }
                        } else {
                            if (code == 401 || code == 403) throw new AccessDeniedException(code);
                            // The local copy and its validators are dropped, and the thrown
                            // FetchException passes the catch below, so there is no second try.
                            if (code == 404 || code == 410) {
                                evictCache(key);
                                throw new FetchException(2, null, "File not found on server (" + code + ")");
                            }
                            ResponseBody responseBody;
                            if (response.isSuccessful() && (responseBody = response.body()) != null) {
                                String body = responseBody.string();
                                TimedToken entry;
                                try {
                                    entry = ChainSolver.parseEntry(body);
                                } catch (SecurityException ex2) {
                                    throw ex2;
                                } catch (Exception ex2) {
                                    lastError = new FetchException(3, ex2, "Invalid response body");
                                    entry = null;
                                }
                                if (entry != null) {
                                    long version = entry.timestamp;
                                    // Negative versions skip the rollback check. Example: with 5
                                    // stored, response 4 throws, response 7 stores 7, and response
                                    // 5 is accepted without a write.
                                    if (version >= 0L) {
                                        long accepted = prefs.getSecureLong("json_ver_" + key, -1L);
                                        if (version < accepted) {
                                            throw new SecurityException("stale JSON version " + entry.timestamp + " < " + accepted);
                                        }
                                        if (version > accepted) {
                                            prefs.putSecureLong("json_ver_" + key, entry.timestamp);
                                        }
                                    }
                                    String etagHeader = response.header("ETag");
                                    String lastModifiedHeader = response.header("Last-Modified");
                                    // The file receives the raw body and the memory map the token,
                                    // so loadFromDisk can parse and version-check the file again
                                    // later.
                                    saveToFile(key, body, entry.token);
                                    String storedEtag;
                                    if (etagHeader != null) {
                                        storedEtag = etagHeader.trim();
                                        if (storedEtag.isEmpty()) {
                                            storedEtag = null;
                                        } else if (storedEtag.startsWith("W/")) {
                                            storedEtag = storedEtag.substring(2).trim();
                                        }
                                    } else {
                                        // A missing ETag is stored as an empty string, which reads
                                        // back as blank and makes the next request fall back to
                                        // Last-Modified.
                                        storedEtag = "";
                                    }
                                    prefs.storeSecure("etag2_" + key, storedEtag);
                                    prefs.storeSecure("last_mod2_" + key, lastModifiedHeader != null ? lastModifiedHeader : "");
                                    markVerified(key);
                                    result = entry.token;
                                }
                            } else {
                                lastError = new FetchException(3, null, "Server error " + code);
                            }
                        }
                    } catch (Throwable throwable) {
                        // Closes the response on any failure and records a close error as
                        // suppressed, so the first cause is the one that propagates.
                        try {
                            response.close();
                        } catch (Throwable throwable2) {
                            throwable.addSuppressed(throwable2);
                        }
                        throw throwable;
                    }
                    response.close();
                    if (result != null) {
                        return result;
                    }
                } catch (FetchException ex) {
                    throw ex;
                } catch (IOException ex) {
                    lastError = new FetchException(3, ex, "Network error: " + ex.getMessage());
                }
                // Back off briefly before the second attempt.
                if (i < 1) {
                    try {
                        // Waits 400 ms, and only after the first attempt. An interrupt restores
                        // the thread's flag and stops retrying, leaving the last recorded error to
                        // be thrown.
                        Thread.sleep((i + 1) * 400L);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            // No error is recorded only when every parsed entry carried a null token.
            if (lastError == null) { throw new FetchException(3, null, "Request failed");        }
            throw lastError;
        } catch (Throwable undeclared) {
            // Every throwable, FetchException included, leaves unchanged through sneakyThrow, so
            // the method declares none.
            throw sneakyThrow(undeclared);
        }
    }

    // A cached body counts as fresh for 20 minutes after the last check within the same boot.
    public final String getFreshCachedBody(String key) {
        // Example: verified at 1,000,000 ms and now 2,100,000 ms gives 1,100,000, under 1,200,000,
        // so the token is returned if it still loads. The now >= verifiedAt check also rejects a
        // stored time larger than the current uptime.
        long verifiedAt = prefs.getSecureLong("last_verified_" + key, -1L);
        long now = SystemClock.elapsedRealtime();
        if (verifiedAt >= 0L && now >= verifiedAt && isSameSession(prefs.getSecureValue("last_verified_" + key + "_boot"), currentBootToken()) && now - verifiedAt < 1200000L) {
            return loadFromDisk(key);
        }
        return null;
    }

    public final String loadFromDisk(String key) {
        ConcurrentHashMap<String, String> cache = memoryCache;
        String cached = cache.get(key);
        // A memory hit skips the file and the version check, which ran when the entry was first
        // loaded.
        if (cached != null) {
            return cached;
        }
        File cacheFile = cacheFile(key);
        if (cacheFile.isFile()) {
            try {
                // The file is parsed again and its token returned. Any failure, including a
                // version below the accepted one, deletes the file and clears the memory entry, so
                // the key reads as uncached and the method returns null.
                TimedToken entry = ChainSolver.parseEntry(new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8));
                long version = entry.timestamp;
                if (version >= 0L) {
                    long accepted = prefs.getSecureLong("json_ver_" + key, -1L);
                    if (version < accepted) {
                        throw new SecurityException("cached version " + version + " < accepted " + accepted);
                    }
                }
                String token = entry.token;
                cache.put(key, token);
                return token;
            } catch (Exception ignored) {
                cache.remove(key);
                try {
                    Files.deleteIfExists(cacheFile(key).toPath());
                } catch (Exception ignored2) {
                }
            }
        }
        return null;
    }

    public final void saveToFile(String key, String body, String content) {
        // The memory entry is set first and kept even if the file write fails.
        memoryCache.put(key, content);
        try {
            File cacheFile = cacheFile(key);
            File parentFile = cacheFile.getParentFile();
            // Continues when there is no parent, when the parent already exists, or when it was
            // just created.
            if (!(parentFile == null || parentFile.isDirectory() || parentFile.mkdirs())) {
                throw new IOException("mkdirs failed");
            }
            // Writes a sibling .tmp file and moves it over the target, so a failed write leaves
            // the previous cache file in place; all errors are swallowed.
            File file = new File(parentFile, cacheFile.getName() + ".tmp");
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
            Files.move(file.toPath(), cacheFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ignored) {
        }
    }

    /**
     * Drops the token, file, validators and verification time for key but keeps json_ver_, so a
     * lower version stays rejected after eviction.
     */
    public final void evictCache(String key) {
        memoryCache.remove(key);
        try {
            Files.deleteIfExists(cacheFile(key).toPath());
        } catch (Exception ignored) {
        }
        prefs.storeSecure("etag2_" + key, "");
        prefs.storeSecure("last_mod2_" + key, "");
        prefs.putSecureLong("last_verified_" + key, -1L);
        prefs.storeSecure("last_verified_" + key + "_boot", "");
    }

    /**
     * Records the uptime and boot token that getFreshCachedBody compares against.
     */
    public final void markVerified(String key) {
        prefs.putSecureLong("last_verified_" + key, SystemClock.elapsedRealtime());
        prefs.storeSecure("last_verified_" + key + "_boot", currentBootToken());
    }

    public final void notifySuccess(String key, String body) {
        // Removing the list first means each callback runs once, and the next subscribe for key
        // starts a new fetch.
        List<ResponseHandler> callbacks = takeCallbacks(key);
        try {
            // A failure writing the error flag is ignored so that the callbacks still run.
            prefs.storeSecure("has_error_" + key, "false");
        } catch (Throwable ignored) {
        }
        for (final ResponseHandler action : callbacks) {
            mainHandler.post(new TaskRunner(action, 19, body));
        }
    }

    public final void notifyFailure(String key, final Throwable error) {
        List<ResponseHandler> callbacks = takeCallbacks(key);
        try {
            prefs.storeSecure("has_error_" + key, "true");
        } catch (Throwable ignored) {
        }
        if (error instanceof FetchException) {
            error.getMessage();
        } else {
            error.getMessage();
        }
        callbacks.size();
        for (final ResponseHandler action : callbacks) {
            // Each waiting callback receives the same error on the main thread.
            mainHandler.post(new TaskRunner(action, 18, error));
        }
    }

    /**
     * Requests a temporary URL for key from the get-url endpoint with the auth token header,
     * stores it with its anchor, expiry and boot token, and returns it. There is no retry, and
     * every failure leaves as a FetchException.
     */
    public final String fetchTempUrl(String key) {
        try {
            HttpUrl baseUrl = HttpUrl.parse(tempUrlPath);
            if (baseUrl == null) {
                throw new FetchException(4, null, "Invalid base URL");
            }
            String token = authToken;
            if (isBlank(token)) {
                throw new FetchException(4, null, "Auth token missing");
            }
            Request.Builder requestBuilder = new Request.Builder();
            HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
            urlBuilder.addQueryParameter("key", key);
            requestBuilder.url(urlBuilder.build());
            requestBuilder.header("X-Auth-Token", token);
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            requestCount.incrementAndGet();

            try {
                Response response = httpClient.newCall(request).execute();
                String url;
                try {
                    ResponseBody body;
                    if (!response.isSuccessful() || (body = response.body()) == null) {
                        throw new FetchException(4, null, "Server rejected temp URL request: " + response.code());
                    }
                    JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                    url = json.get("url").getAsString();
                    // expires_in is in seconds, defaults to 3600 and is raised to at least 60.
                    // Example: expires_in 30 gives an expiry 60,000 ms after the current uptime.
                    long max = Math.max(json.has("expires_in") ? json.get("expires_in").getAsLong() : 3600L, 60L);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The URL is stored under the bare key and its companion values under key plus
                    // _anchor, _expiry and _boot; invalidateTempUrl resets the same four entries.
                    prefs.storeSecure(key, url);
                    prefs.putSecureLong(key + "_anchor", elapsedRealtime);
                    prefs.putSecureLong(key + "_expiry", (max * 1000) + elapsedRealtime);
                    prefs.storeSecure(key + "_boot", currentBootToken());
                } catch (Throwable Throwable) {
                    try {
                        response.close();
                    } catch (Throwable decorViewError) {
                        Throwable.addSuppressed(decorViewError);
                    }
                    throw Throwable;
                }
                response.close();
                return url;
            } catch (FetchException fetchException) {
                throw fetchException;
            } catch (IOException iOException) {
                iOException.getMessage();
                throw new FetchException(4, iOException, "Temp URL request failed: " + iOException.getMessage());
            } catch (RuntimeException runtimeException) {
                runtimeException.toString();
                // Malformed JSON or a missing url field raises a RuntimeException from Gson or
                // from the null lookup, and it is reported here as an invalid response.
                throw new FetchException(4, runtimeException, "Temp URL response invalid");
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Boot tokens match when the boot counters are equal or the estimated boot times differ by under 2 minutes.
    public static boolean isSameSession(String stored, String current) {
        // Tokens of different kinds never match. Example: t5000000 and t5090000 differ by 90,000
        // ms and match, while c12 and c13 don't; a non-numeric suffix gives false.
        if (isBlank(stored) || isBlank(current) || stored.charAt(0) != current.charAt(0)) {
            return false;
        }
        try {
            if (current.charAt(0) == 'c') {
                return stored.equals(current);
            }
            return Math.abs(Long.parseLong(stored.substring(1)) - Long.parseLong(current.substring(1))) < 120000L;
        } catch (NumberFormatException unused) {
            return false;
        }
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    // Identifies the current boot: the boot counter if available, else the estimated boot time.
    public final String currentBootToken() {
        try {
            // Uses boot_count from global settings. If that is unavailable, wall-clock time minus
            // uptime estimates the boot time, which moves when the clock is changed; isSameSession
            // allows for this with its tolerance.
            return "c" + Settings.Global.getInt(this.context.getContentResolver(), "boot_count");
        } catch (Exception unused) {
            return "t" + (System.currentTimeMillis() - SystemClock.elapsedRealtime());
        }
    }

    public final void invalidateTempUrl(String key) {
        prefs.storeSecure(key, "");
        prefs.putSecureLong(key + "_expiry", 0L);
        prefs.putSecureLong(key + "_anchor", -1L);
        prefs.storeSecure(key + "_boot", "");
    }

    public static List<ResponseHandler> takeCallbacks(String key) {
        synchronized (pendingCallbacks) {
            List<ResponseHandler> removed = pendingCallbacks.remove(key);
            // An unknown key yields an immutable empty list, which callers only iterate.
            return removed != null ? removed : Collections.EMPTY_LIST;
        }
    }

    public final File cacheFile(String key) {
        // Hashing maps keys with any characters to a plain hex file name under
        // filesDir/liara_cache; if the hash comes back blank, the hex of hashCode is used instead.
        String hash = AppUtils2.sha256Hex(key.getBytes(StandardCharsets.UTF_8));
        if (isBlank(hash)) {
            hash = Integer.toHexString(key.hashCode());
        }
        return new File(new File(this.context.getFilesDir(), "liara_cache"), hash + ".json");
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as it is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
