/*
 * Immutable triple of a MediaSource, an int code and a ResponsePayload, set once in the
 * constructor.
 */
package app.core;

public final class SourceHolder {

  public final ResponsePayload payload;
  public final int code;
  public final MediaSource source;

  public SourceHolder(MediaSource source, int code, ResponsePayload payload) {
    this.source = source;
    this.code = code;
    this.payload = payload;
  }
}
