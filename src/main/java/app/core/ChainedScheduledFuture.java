/*
 * Presents a BaseFuture and a ScheduledFuture as one scheduled future. Result, completion,
 * cancellation state and listeners all come from the base future, while delay and ordering come
 * from the scheduled task, so queues sort it by the task's remaining delay while callers wait on
 * the base result.
 */
package app.core;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ChainedScheduledFuture extends AbstractFutureBase implements ScheduledFuture, Ticket, Future {
    public final BaseFuture baseFuture;
    public final ScheduledFuture scheduled;

    public ChainedScheduledFuture(BaseFuture base, ScheduledFuture scheduled) {
        super(18);
        this.baseFuture = base;
        this.scheduled = scheduled;
    }

    /**
     * Returns the base future object itself, not its computed value.
     */
    @Override
    public final Object getResult() {
        return this.baseFuture;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The scheduled task is cancelled only if the base cancel succeeded; once the base has
        // finished, cancel returns false and the task is left alone.
        boolean cancelled = this.baseFuture.cancel(mayInterruptIfRunning);
        if (cancelled) {
            this.scheduled.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        Delayed delayed = (Delayed) other;
        // Ordering is delegated to the scheduled task, so it compares by remaining delay against
        // the other Delayed.
        return this.scheduled.compareTo(delayed);
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException, ExecutionException {
        return this.baseFuture.get();
    }

    @Override // java.util.concurrent.ScheduledFuture, java.util.concurrent.Delayed
    public final long getDelay(TimeUnit unit) {
        return this.scheduled.getDelay(unit);
    }

    @Override
    public final boolean isCancelled() {
        return this.baseFuture.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.baseFuture.isDone();
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.baseFuture.addListener(listener, executor);
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.baseFuture.get(timeout, unit);
    }
}
