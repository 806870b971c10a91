/*
 * Passes a status event's payload to the callback only for status codes 3, 4 and 5, and returns
 * true. Other codes and every error return false without calling it.
 */
package app.core;

public final class ResultHandler implements OutcomeListener {
    public final StatusSink callback;

    public ResultHandler(StatusSink eventHandler) {
        this.callback = eventHandler;
    }

    @Override
    public final boolean onError(Exception exception) {
        return false;
    }

    @Override
    public final boolean onResult(StatusEvent value) {
        int code = value.statusCode;
        if (code == 3 || code == 4 || code == 5) {
            callback.deliver(value.payload);
            return true;
        }
        return false;
    }
}
