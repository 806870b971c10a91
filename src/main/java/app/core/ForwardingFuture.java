/*
 * Future that forwards every call unchanged to a delegate. It differs only in toString, which
 * shows the given name and this wrapper's identity hash, for example "fetch@12345678".
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingFuture implements ObservableFuture {
    public final Object tag;
    public final String name;
    public final ObservableFuture delegate;

    public ForwardingFuture(Object obj, String str, ObservableFuture future) {
        this.tag = obj;
        this.name = str;
        this.delegate = future;
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean z) {
        return this.delegate.cancel(z);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        // The hash belongs to this wrapper, not to the delegate, so two wrappers around one future
        // print differently.
        return this.name + "@" + System.identityHashCode(this);
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(j, timeUnit);
    }
}
