/*
 * Exposes one process-wide AtomicLong counter; the DataSpec constructor reads the request's uri
 * but stores nothing, so instances have no state.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

public final class RequestIds {
    public static final AtomicLong counter = new AtomicLong();

    public RequestIds(DataSpec request) {
        Uri uri = request.uri;
        Collections.emptyMap();
    }

    public RequestIds() {
    }
}
