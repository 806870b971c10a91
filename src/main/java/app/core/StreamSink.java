/*
 * Contract for a sink that exposes a value and a source, takes a callback, and can be flushed and
 * released.
 */
package app.core;

public interface StreamSink {
    void release();

    void flush();

    Object getValue();

    Object getSource();

    void setCallback(SinkCallback callback);
}
