/*
 * Wraps a HybridDelegate source by passing it to the ProxyWrapper constructor, adding no
 * behaviour.
 */
package app.core;

public final class WrappedSourceHolder extends ProxyWrapper {

    public WrappedSourceHolder(HybridDelegate source) {
        super(source);
    }
}
