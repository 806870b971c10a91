/*
 * Singleton Provider that wraps one DsImpl in a Lazy when it is constructed, and get returns the
 * Lazy's value cast to DsImpl.
 */
package app.core;

public final class DsProvider implements Provider {

    public final Lazy lazyValue;
    public DsProvider() {
        DsImpl instance = new DsImpl();
        lazyValue = new Lazy(instance);
    }

    public static final DsProvider INSTANCE = new DsProvider();

    @Override
    public final Object get() {
        return (DsImpl) this.lazyValue.value;
    }
}
