/*
 * Runs a callable that yields a TaskResult and, when it finishes, passes the callback either that
 * result or a new TaskResult wrapping the failure. A cancelled task never reaches the callback.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class CallbackFutureTask<V> extends FutureTask<TaskResult<V>> {
    public final ResultTask<V> callback;

    public CallbackFutureTask(ResultTask<V> callback, Callable<TaskResult<V>> callable) {
        super(callable);
        this.callback = callback;
    }

    @Override
    public final void done() {
        ResultTask<V> callback = this.callback;
        if (isCancelled()) {
            return;
        }

        try {
            // done runs only after the task completes, so get does not block here; an exception
            // thrown by the callable arrives wrapped in ExecutionException.
            TaskResult<V> result = get();
            callback.onResult(result);
        } catch (InterruptedException | ExecutionException e) {
            TaskResult<V> result = new TaskResult<>(e);
            callback.onResult(result);
        }

    }
}
