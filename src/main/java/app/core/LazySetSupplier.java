/*
 * Provider that, on its first `get`, collects one value from each pending provider into a
 * concurrent set, drops the pending set, and from then on returns read-only views of that set.
 * Double-checked locking on the volatile `resolved` field keeps the collection to a single pass.
 */
package app.core;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetSupplier implements Provider {

    public volatile Set resolved;
    public volatile Set pending;

    @Override
    public final Object get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) { // i.e., only once
                    Set set = Collections.newSetFromMap(new ConcurrentHashMap());

                    synchronized (this) {
                        for (Provider supplier : (Set<Provider>) pending) {
                            set.add(supplier.get());
                        }
                        // Clearing pending releases the providers; a second pass never runs
                        // because `resolved` is set right after.
                        pending = null;
                    }
                    resolved = set;
                }
            }
        }
        // Each call wraps the same set in a new read-only view, so callers cannot add to it.
        return Collections.unmodifiableSet(resolved);
    }
}
