/*
 * Adds nothing to ProxyWrapper beyond passing the delegate to its constructor.
 */
package app.core;

public final class ForwardingDataSource extends ProxyWrapper {
  public ForwardingDataSource(ProxyDelegate delegate)
    { super(delegate);
  }
}
