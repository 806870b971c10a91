/*
 * ProxyWrapper around a ProxyDelegate message, adding nothing to the superclass.
 */
package app.core;

public final class LazyMessageWrapper extends ProxyWrapper {
    public LazyMessageWrapper(ProxyDelegate message) {
        super(message);
    }
}
