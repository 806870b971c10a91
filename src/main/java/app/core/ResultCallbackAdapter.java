/*
 * Adapts ResultCallback calls to a ResultSink, and kind selects the behavior. With kind 0, results
 * pass straight through. Any other kind swallows IllegalStateException thrown by the sink. String
 * results always go to deliverError wrapped in a StringResult, while JSON results go to deliver.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallbackAdapter implements ResultCallback {

    public final ResultSink target;
    public final int kind;

    public ResultCallbackAdapter(ResultSink sink, int kind) {
        this.kind = kind;
        this.target = sink;
    }

    @Override
    public void onStringResult(String value) {
        switch (kind) {
            case 0: {
                StringResult n = new StringResult(value);
                target.deliverError(n);
                break;
            }
            default: {
                ResultSink sink = target;
                try {
                    // A null string gets the no-argument StringResult instead of being wrapped.
                    if (value == null) {
                        sink.deliverError(new StringResult());
                    } else {
                        sink.deliverError(new StringResult(value));
                    }
                } catch (IllegalStateException ignored) {
                }
                break;
            }
        }
    }

    @Override
    public void onJsonResult(JSONObject json) {
        switch (kind) {
            case 0: {
                target.deliver(json);
                break;
            }
            default: {
                ResultSink sink = target;
                try {
                    // Keeps the JSONException handler below valid for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    sink.deliver(json);
                } catch (IllegalStateException ignored) {
                } catch (JSONException e) {
                    // A JSONException is handed to the sink's deliverError instead of propagating
                    // to the caller.
                    sink.deliverError(e);
                }
                break;
            }
        }
    }
}
