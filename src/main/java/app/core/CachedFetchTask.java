/*
 * Revalidates a response cached under a key with a conditional GET and reports the outcome through
 * the store's Handler. The ETag, Last-Modified value, body, last-verified time and an error flag
 * are kept in the store's cache under keys built from the entry key. A 304 only refreshes the
 * timestamp and the flag. A 404 or 410 either clears the entry and hands off to a fallback fetch,
 * or marks the entry removed. A 401 or 403 evicts the entry, and any other success stores the new
 * body. An exception leads to one retry before the error is posted.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;

public final class CachedFetchTask implements Runnable {
    public final FetchContext store;
    public final String key;
    public final String url;
    public final boolean useAltKey;
    public final FetchCallback callback;
    public final String altKey;
    public final boolean removeOnError;

    public CachedFetchTask(FetchContext store, String key, String url, boolean useAltKey,
                           FetchCallback callback, String altKey, boolean removeOnError) {
        this.store = store;
        this.key = key;
        this.url = url;
        this.useAltKey = useAltKey;
        this.callback = callback;
        this.altKey = altKey;
        this.removeOnError = removeOnError;
    }

    @Override
    public void run() {
        FetchCallback fetchCallback = callback;
        String altValue = altKey;
        FetchContext cachedHttpStore = store;
        // Every result is handed to this Handler with post, so callbacks run on the Handler's
        // thread and not on the thread running this task.
        Handler handler = (Handler) cachedHttpStore.handler;
        // Up to two attempts; a failure is reported only after the second one.
        for (int attempt = 0; attempt < 2; attempt++) {
            // Validators are read again from the cache on each attempt, so a retry uses whatever
            // is stored at that point.
            String entryKey = key;
            String etagKey = "etag_".concat(entryKey);
            SecureCoinStore cache = (SecureCoinStore) cachedHttpStore.cache;
            String etag = FetchContext.hexDigest(cache.getValue(etagKey));
            String lastModified = cache.getValue("last_mod_".concat(entryKey));
            RequestBuilder builder = new RequestBuilder();
            builder.url(url);
            builder.method("GET", null);
            // Conditional request: prefer the stored ETag, fall back to Last-Modified.
            if (etag != null && !etag.trim().isEmpty()) {
                builder.header("If-None-Match", etag);
            } else if (lastModified != null && !lastModified.trim().isEmpty()) {
                builder.header("If-Modified-Since", lastModified);
            }
            try {
                HttpClient httpClient = (HttpClient) cachedHttpStore.client;
                HttpRequest request = builder.build();
                // Try-with-resources closes the response on every return path below, and also when
                // an exception escapes to the retry handler.
                try (HttpResponse response = new DownloadTask(httpClient, request).execute()) {
                    int code = response.code;
                    HttpResponse.header("ETag", response);
                    HttpResponse.header("Last-Modified", response);
                    if (code == 304) {
                        // Not modified: the cached response stays valid.
                        cache.putLong2("last_verified_" + entryKey, SystemClock.elapsedRealtime());
                        cache.putValue("has_error_" + entryKey, "false");
                        // No body was downloaded, so the callback gets altKey tagged 2 when
                        // useAltKey is set, and otherwise the entry key tagged 3.
                        if (useAltKey) {
                            handler.post(new ResultRunnable(fetchCallback, altValue, 2));
                        } else {
                            handler.post(new ResultRunnable(fetchCallback, entryKey, 3));
                        }
                        return;
                    }
                    if (code == 404 || code == 410) {
                        // When removeOnError is false, the entry and both validators are cleared
                        // and the status code is passed on to the fallback callback; the blank
                        // Last-Modified then counts as absent under the emptiness check above.
                        // Otherwise the entry is only marked removed, the error flag is set, and
                        // the callback gets the code tagged 0.
                        if (!removeOnError) {
                            cachedHttpStore.evict(entryKey);
                            cache.putValue("etag_" + entryKey, "");
                            cache.putValue("last_mod_" + entryKey, "");
                            cachedHttpStore.fetchFallback((String) cachedHttpStore.fallbackUrl, entryKey,
                                    new FallbackCallback(cachedHttpStore, entryKey, fetchCallback, code));
                        } else {
                            cachedHttpStore.markRemoved(entryKey);
                            cache.putValue("has_error_" + entryKey, "true");
                            handler.post(new CallbackRunnable(fetchCallback, code, 0));
                        }
                        return;
                    }
                    // Authorization failures evict the entry and are reported tagged 1, which
                    // keeps them apart from the not-found path tagged 0.
                    if (code == 401 || code == 403) {
                        cachedHttpStore.evict(entryKey);
                        cache.putValue("has_error_" + entryKey, "true");
                        handler.post(new CallbackRunnable(fetchCallback, code, 1));
                        return;
                    }
                    HttpBody body;
                    // Any other unsuccessful status, or a success without a body, becomes an
                    // IOException so that it reaches the retry logic below.
                    if (!response.isSuccessful() || (body = response.body) == null) {
                        throw new IOException("Unexpected server response: " + code);
                    }
                    String content = body.string();
                    String header = HttpResponse.header("ETag", response);
                    String header2 = HttpResponse.header("Last-Modified", response);
                    cache.putValue("response_" + entryKey, content);
                    // A missing header is stored as an empty string rather than leaving the
                    // previous validator in place.
                    cache.putValue("etag_" + entryKey, header != null ? FetchContext.hexDigest(header) : "");
                    cache.putValue("last_mod_" + entryKey, header2 != null ? header2 : "");
                    cache.putLong2("last_verified_" + entryKey, SystemClock.elapsedRealtime());
                    cache.putValue("has_error_" + entryKey, "false");
                    handler.post(new ResultRunnable(fetchCallback, content, 4));
                    return;
                }
            } catch (Exception e) {
                e.getMessage();
                // A first failure just lets the loop run a second attempt; only the second failure
                // sets the error flag and posts the exception tagged 0.
                if (attempt == 1) {
                    cache.putValue("has_error_".concat(entryKey), "true");
                    handler.post(new ErrorRunnable(fetchCallback, e, 0));
                    break;
                }
            }
        }
    }
}
