/*
 * Builds a value on each get(), chosen by kind. Kind 0 turns the factory's Dependency into a Set
 * through the module and rejects a null result. Any other kind wraps the module's source in an
 * OperationAdapter bound to the factory's Executor.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.Executor;

public final class LazyProvider2 implements ValueProvider {
    public final int kind;
    public final ProviderModule provider;
    public final Provider2 factory;

    public LazyProvider2(ProviderModule provider, Provider2 factory, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException if the factory supplies some other type.
                Dependency gson = (Dependency) factory.get();
                Set set = provider.provideSet(gson);
                Checks.requireNonNull(set);
                return set;
            }
            default: {
                Executor executor = (Executor) factory.get();
                OperationSource ops = (OperationSource) provider.source;
                // Nothing is cached: every call builds a new adapter and a new ExecutorBound.
                OperationAdapter active = new OperationAdapter(ops, 1);
                return new ExecutorBound(active, executor);
            }
        }
    }
}
