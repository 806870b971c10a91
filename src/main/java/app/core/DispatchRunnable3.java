/*
 * Captures a context, request, clock and options at construction; when run, it hands the context,
 * the request id, the clock's ISO timestamp as text and the private-logs flag to the dispatcher
 * held by AppComponents.instance.
 */
package app.core;

import android.content.Context;

public final class DispatchRunnable3 implements Dispatchable {
    public final int kind;
    public final Context context;
    public final Request request;
    public final Clock clock;
    public final Options options;

    public DispatchRunnable3(Context context, Request request, Clock clock, Options options, int kind) {
        this.kind = kind;
        this.context = context;
        this.request = request;
        this.clock = clock;
        this.options = options;
    }

    @Override
    public final void run() {
        // The timestamp and flag are read when run executes, not when this object is built.
        if (kind == 0) {
            AppComponents.instance.dispatcher.dispatch(
                    context,
                    request.id,
                    clock.isoTimestamp.toString(),
                    options.privateLogsEnabled);
        } else {
            AppComponents.instance.dispatcher.dispatch(
                    context,
                    request.id,
                    clock.isoTimestamp.toString(),
                    options.privateLogsEnabled);
        }
    }
}
