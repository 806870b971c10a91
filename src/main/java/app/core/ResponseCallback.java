/*
 * Handles the server-time reply in three stages: transport or HTTP trouble and unreadable bodies
 * are handed back to the client's retryOrFail with this attempt's number. A parsed reply is then
 * checked against the nonce sent with the request. Only a verified timestamp is stored and
 * delivered, and the listener always hears the result through the client's main-thread handler.
 */
package app.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the answer to SignedRequestClient.fetchServerTime: a JSON object with "timestamp" and
 * "signature". Network and HTTP failures go to retryOrFail; a signature that does not verify for
 * this request's nonce is refused at once, and the listener hears of a failure.
 */
public final class ResponseCallback implements Callback {
    public final SignedRequestClient client;
    /**
     * Passed back to retryOrFail so it knows which try failed.
     */
    public final int attempt;
    public final TimeSync callback;
    /**
     * The nonce sent with this request; an answer signed for another nonce does not verify.
     */
    public final String nonce;

    public ResponseCallback(SignedRequestClient client, int attempt, TimeSync callback, String nonce) {
        this.client = client;
        this.attempt = attempt;
        this.callback = callback;
        this.nonce = nonce;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        client.retryOrFail(attempt, callback, e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String timestamp;
        String signature;
        // Read before the body so the code is still available after the finally block closes the
        // response.
        int code = response.code();
        try {
            ResponseBody body = response.body();
            // Unsuccessful status codes and missing bodies take the same retry path as network
            // failures.
            if (!response.isSuccessful() || body == null) {
                client.retryOrFail(attempt, callback, new IOException("Server time request failed: " + code));
                return;
            }
            // A body that is not a JSON object, or a field that is not a primitive, throws a
            // RuntimeException that is caught below and retried.
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            timestamp = json.has("timestamp") ? json.get("timestamp").getAsString() : null;
            signature = json.has("signature") ? json.get("signature").getAsString() : null;
        } catch (IOException | RuntimeException e) {
            client.retryOrFail(attempt, callback, e);
            return;
        } finally {
            // Runs on every path, including the early returns, so the response is closed exactly
            // once.
            response.close();
        }
        // No retry here: a missing timestamp or a bad signature goes straight to the listener as a
        // failure carrying the HTTP code.
        if (timestamp == null || !client.verifySignature(timestamp, nonce, signature)) {
            client.getMainHandler().post(new CallbackRunnable(code, callback));
            return;
        }
        // Stored only after verification, then posted to the main thread for the listener.
        client.storeValue("server_time", timestamp);
        client.getMainHandler().post(new DispatchRunnable(callback, 26, timestamp));
    }
}
