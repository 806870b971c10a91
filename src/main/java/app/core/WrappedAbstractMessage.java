/*
 * AbstractMessage subclass whose constructor only hands a GeneratedMessage to the parent.
 */
package app.core;

public final class WrappedAbstractMessage extends AbstractMessage {
  public WrappedAbstractMessage(GeneratedMessage message) {
    super(message);
  }
}
