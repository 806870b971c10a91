/*
 * Reports the outcome of an open-intent attempt to a tracker at most once. reportResult stores the
 * boolean in params under the event_id taken from eventParams, then dispatches params as an
 * openIntentAsync event.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class OpenIntentCallback implements BooleanResultListener {
    public final boolean flushOnSuccess;
    public final Tracker tracker;
    public boolean done;
    public final HashMap params;
    public final Map eventParams;

    public OpenIntentCallback(boolean flushOnSuccess, Tracker tracker, HashMap params, Map eventParams) {
        this.flushOnSuccess = flushOnSuccess;
        this.tracker = tracker;
        this.params = params;
        this.eventParams = eventParams;
        this.done = false;
    }

    @Override
    public final void reportResult(boolean z) {
        // done turns repeat reports into no-ops. tracker must be an EventDispatcher, and also a
        // FlushingTracker when flushOnSuccess is set and the result is true; the flush then
        // happens before dispatch.
        if (!done) {
            Tracker tracker = this.tracker;
            if (z && flushOnSuccess) {
                ((FlushingTracker) tracker).flush();
            }
            done = true;
            params.put((String) eventParams.get("event_id"), z);
            ((EventDispatcher) tracker).dispatch("openIntentAsync", params);
        }
    }

    /**
     * Ignored; only reportResult has an effect.
     */
    @Override
    public final void onChange(int i) {
    }
}
