package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Parses loaded JSON text and hands the document, or the failure, to its callback. The key names
 * the request in failures.
 */
public final class JsonRequest {
    public final String key;
    public final ConsentManager callback;

    public JsonRequest(String key, ConsentManager callback) {
        this.key = key;
        this.callback = callback;
    }

    public final void deliver(String text, Throwable error) {
        if (error != null || text == null) {
            callback.onError(error != null ? error : new IllegalStateException(key + ": no data"));
            return;
        }
        JsonElement document;
        try {
            document = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            callback.onError(new IllegalStateException(key + ": bad JSON", e));
            return;
        }
        callback.onSuccess(document);
    }
}
