/*
 * Starts background scans on the given executor through ScanTask, but only when DeviceState
 * reports the context as ready. The pending key set gates the mode-1 scan, and the LazyStore is
 * opened under the given name in mode 1.
 */
package app.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class MediaScanner implements ResultProvider, Recorder {
    public final ScanListener callback;
    public final Context context;
    public final Executor executor;
    public final Set pending;
    public final LazyStore store;

    public MediaScanner(Context ctx, String name, Set keys, ScanListener cb, Executor exec) {
        this.store = new LazyStore(ctx, 1, name);
        this.pending = keys;
        this.executor = exec;
        this.callback = cb;
        this.context = ctx;
    }

    public final void InjectorUtils() {
        if (!pending.isEmpty()) {
            if (DeviceState.isReady(context)) {
                // This runs only when keys are pending and the device is ready. In every other
                // case, the result of Options.forValue is created and not kept.
                Options.runAsync(executor, new ScanTask(this, 1));
            } else {
                Options.forValue(null);
            }
        } else {
            Options.forValue(null);
        }
    }

    public final PendingResult fetchResult() {
        if (DeviceState.isReady(context)) {
            return Options.runAsync(executor, new ScanTask(this, 0));
        } else {
            return Options.forValue("");
        }
    }
}
