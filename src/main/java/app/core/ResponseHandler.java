/*
 * Serves as the callback of a JSON load in two roles chosen by kind. Kind 4 is only a relay that
 * moves success and error onto the main thread and passes them to another ResponseHandler. Every
 * other kind parses the text and dispatches by the target's runtime type. A chain is therefore
 * usually a kind-4 handler wrapping a parsing one, so the parsing and the target's callbacks run
 * on the main thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Response steps of a JSON load: kind 4 hands the text on on the main thread, kind 2 parses it
 * with Gson and gives the document to its ConfigCallback, PageCallback or NetworkHelper (a parse
 * error goes to their onError).
 */
public final class ResponseHandler {
    /**
     * Shared by every instance; used only to hop onto the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Object target;
    public final int kind;

    public ResponseHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void onSuccess(String body) {
        // Calls the next handler directly when already on the main thread, otherwise posts it, so
        // the next handler runs on the main thread either way.
        if (kind == 4) {
            ResponseHandler next = (ResponseHandler) target;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                next.onSuccess(body);
            } else {
                mainHandler.post(() -> next.onSuccess(body));
            }
            return;
        }
        JsonElement document;
        try {
            // Any kind but 4 parses here; invalid JSON is reported through this handler's own
            // onError, which reaches the target's onError.
            document = JsonParser.parseString(body);
        } catch (Exception e) {
            onError(e);
            return;
        }
        // A target that is none of the three types receives nothing.
        if (target instanceof ConfigCallback) {
            ((ConfigCallback) target).onSuccess(document);
        } else if (target instanceof PageCallback) {
            ((PageCallback) target).onSuccess(document);
        } else if (target instanceof NetworkHelper) {
            ((NetworkHelper) target).onSuccess(document);
        }
    }

    /**
     * Uses the same threading rule as onSuccess: kind 4 relays on the main thread, and other kinds
     * hand the error to the target by type.
     */
    public final void onError(Throwable error) {
        if (kind == 4) {
            ResponseHandler next = (ResponseHandler) target;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                next.onError(error);
            } else {
                mainHandler.post(() -> next.onError(error));
            }
            return;
        }
        if (target instanceof ConfigCallback) {
            ((ConfigCallback) target).onError(error);
        } else if (target instanceof PageCallback) {
            ((PageCallback) target).onError(error);
        } else if (target instanceof NetworkHelper) {
            ((NetworkHelper) target).onError(error);
        }
    }
}
