/*
 * Wraps a ProxyDelegate by handing it to the ProxyWrapper constructor.
 */
package app.core;

public final class MessageWrapper extends ProxyWrapper {
    public MessageWrapper(ProxyDelegate ProxyDelegate) {
        super(ProxyDelegate);
    }
}
