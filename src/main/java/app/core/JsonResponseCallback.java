/*
 * Bridges JSON and string responses to a CompletionResolver. A JSONObject is parsed by the held
 * ResponseParser and passed to succeed, while a string or null is wrapped in an EmptyResult and
 * passed to complete. Every path ends by calling finish on the CompletionHandler, and an
 * IllegalStateException from the resolver is swallowed.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseCallback implements JsonCallback {
    public final CompletionHandler finisher;
    public final ResponseHolder parserHolder;
    public final CompletionResolver sink;

    public JsonResponseCallback(ResponseHolder responseHolder, CompletionHandler completionHandler, CompletionResolver completionResolver) {
        this.parserHolder = responseHolder;
        this.finisher = completionHandler;
        this.sink = completionResolver;
    }

    @Override
    public final void deliver(String str) {
        CompletionHandler completionHandler = this.finisher;
        CompletionResolver completionResolver = this.sink;
        try {
            if (str == null) {
                completionResolver.complete(new EmptyResult());
            } else {
                completionResolver.complete(new EmptyResult(str));
            }
        } catch (IllegalStateException unused) {
        } catch (Throwable th) {
            // Finish still runs before any other throwable is rethrown, so the handler is told
            // even on failure.
            completionHandler.finish();
            throw th;
        }
        completionHandler.finish();
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        CompletionResolver completionResolver = this.sink;
        CompletionHandler completionHandler = this.finisher;
        try {
            completionResolver.succeed(((ResponseParser) this.parserHolder.parser).parse(jSONObject));
        } catch (IllegalStateException unused) {
        } catch (JSONException e2) {
            // A parse failure completes the resolver with the exception instead of a value.
            completionResolver.complete(e2);
        } finally {
            completionHandler.finish();
        }
    }
}
