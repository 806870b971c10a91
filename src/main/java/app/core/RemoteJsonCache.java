package app.core;

import android.content.Context;

/**
 * Loads a JSON file of the server by key through RequestSender, which serves a fresh cached copy
 * or fetches it (temp URL, ETag), and joins concurrent loads of one key into a single fetch. The
 * handler gets the text, or the error, on the main thread.
 */
public final class RemoteJsonCache {
    public final RequestSender sender;

    public RemoteJsonCache(Context context) {
        this.sender = new RequestSender(context);
    }

    public final void load(String key, ResponseHandler handler) {
        sender.subscribe(key, handler);
    }
}
