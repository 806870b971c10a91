/*
 * Shared supplier whose get returns the single IntegrationFlags created in its constructor.
 */
package app.core;

public final class SingletonSupplier implements ObjectSupplier {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();
    /**
     * Wraps that IntegrationFlags; get casts the stored value back to it.
     */
    public final ValueHolder lazyValue;

    public SingletonSupplier() {
        IntegrationFlags integrationFlags = new IntegrationFlags();
        this.lazyValue = new ValueHolder(integrationFlags);
    }

    @Override
    public final Object get() {
        return (IntegrationFlags) this.lazyValue.value;
    }
}
