/*
 * BaseProxy subclass built from a Connector, adding nothing of its own.
 */
package app.core;

public final class ServiceProxy extends BaseProxy {
    public ServiceProxy(final Connector builder) {
        super(builder);
    }
}
