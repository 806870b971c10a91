/*
 * Pauses and resumes a single delayed task as foreground state changes, and registers itself with
 * the global foreground monitor at construction. Pausing cancels the pending future and records
 * how long it still had to wait; resuming schedules the task again on the same executor for that
 * remainder. All state changes happen under the instance lock, and the paused flag turns repeated
 * calls with the same argument into no-ops.
 */
package app.core;

import android.os.SystemClock;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskScheduler implements ForegroundStateListener {
    public final ScheduledExecutorService executor;
    public ScheduledFuture pendingTask = null;
    public long scheduledAt = -1;
    public long remainingMillis = -1;
    public DeferredTask task = null;
    public boolean paused = false;

    public DelayedTaskScheduler(ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
        AppComponents.INSTANCE.foregroundMonitor.addListener(this);
    }

    /**
     * With {@code true}, reschedules a task cancelled by an earlier {@code false} call using the
     * delay that was left; with {@code false}, cancels the pending task and remembers that delay.
     */
    @Override
    public final void setPaused(boolean resume) {
        if (resume) {
            synchronized (this) {
                if (this.paused) {
                    long remaining = this.remainingMillis;
                    // A remainder of zero or less, including the -1 stored when nothing was
                    // pending, only clears the paused flag and does not reschedule the task.
                    if (remaining > 0) {
                        ScheduledFuture future = this.pendingTask;
                        if (future != null && future.isCancelled()) {
                            this.pendingTask = this.executor.schedule(this.task, remaining, TimeUnit.MILLISECONDS);
                        }
                    }
                    this.paused = false;
                }
            }
            return;
        }
        synchronized (this) {
            if (!this.paused) {
                ScheduledFuture future = this.pendingTask;
                if (future != null && !future.isDone()) {
                    this.pendingTask.cancel(true);
                    // scheduledAt is measured on the elapsedRealtime clock. For example,
                    // scheduledAt 10000 read at time 7500 leaves 2500 ms for the next resume.
                    this.remainingMillis = this.scheduledAt - SystemClock.elapsedRealtime();
                } else {
                    this.remainingMillis = -1L;
                }
                this.paused = true;
            }
        }
    }
}
