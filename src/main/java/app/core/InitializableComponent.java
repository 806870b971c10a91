/*
 * Base for host-owned components that must be initialized once. Each instance built with the
 * one-argument constructor adds one to the host's component count, and initialize() updates the
 * host's atomic initialized count.
 */
package app.core;

public abstract class InitializableComponent extends HostedComponent {
    public boolean initialized;

    public InitializableComponent(ComponentHost componentHost) {
        super(componentHost);
        ((ComponentHost) this.host).componentCount++;
    }

    @Override
    public final void checkInitialized() {
        // Reports through Logger2.fail when initialize() has not yet set the flag.
        if (!this.initialized) {
            Logger2.fail("Not initialized");
        }
    }

    public abstract boolean canInitialize();

    public final void initialize() {
        if (!this.initialized) {
            if (!canInitialize()) {
                ((ComponentHost) this.host).initializedCount.incrementAndGet();
                this.initialized = true;
            }
            return;
        }
        // Reached only on a second call after the flag is set.
        Logger2.fail("Can't initialize twice");
    }

    // Does not add this component to the host's component count
    public InitializableComponent(ComponentHost componentHost, int i) {
        super(componentHost);
    }
}
