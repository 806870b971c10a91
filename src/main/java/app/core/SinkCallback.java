package app.core;

/**
 * The callback set on a StreamSink.
 */
public interface SinkCallback {
}
