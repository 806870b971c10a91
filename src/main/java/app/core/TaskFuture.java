/*
 * Future that runs a Callable through a CallableTask bound to this future. The task reference is
 * dropped after running or completion, and is interrupted first when completion reports
 * interruption. It is volatile so run and done on different threads see the cleared reference.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class TaskFuture extends TaskFutureBase implements RunnableFuture {
    public volatile RunningTask task;

    public TaskFuture(Callable callable) {
        this.task = new CallableTask(this, callable);
    }

    @Override
    public final void done() {
        boolean interrupted = wasInterrupted();
        RunningTask current;
        if (interrupted && (current = this.task) != null) {
            current.interruptTask();
        }
        // Clearing the task makes later run calls do nothing and lets describe fall back to the
        // base text.
        this.task = null;
    }

    @Override
    public final void run() {
        RunningTask current = this.task;
        if (current != null) {
            current.run();
        }
        this.task = null;
    }

    @Override
    public final String describe() {
        RunningTask current = this.task;
        if (current != null) {
            return TextConcat.concat("task=[", current.toString(), "]");
        }
        return super.describe();
    }

    public TaskFuture() {}
}
