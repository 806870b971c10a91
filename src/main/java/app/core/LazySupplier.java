/*
 * Supplies a component from a shared holder each time get is called. Kind 0 builds a wrapper with
 * the default config around the held component, or around a new default component when none is
 * held. Any other kind returns the held component as is.
 */
package app.core;

public final class LazySupplier implements InstanceFactory {
    public final int kind;
    public final ComponentHolder holder;

    public LazySupplier(ComponentHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // A new wrapper is built on every call, so instances are not shared between
                // callers.
                Component previous = (Component) this.holder.component;
                return previous != null ? new ComponentWrapper(previous, WrapperConfig.DEFAULT) : new ComponentWrapper(new DefaultComponent(), WrapperConfig.DEFAULT);
            default:
                return (Component) this.holder.component;
        }
    }
}
