/*
 * A byte sink over the codec's buffered output. It forwards writes and flushes until closed, and
 * exposes its own deadline that wraps the deadline of the underlying sink.
 */
package app.core;

import java.io.IOException;

public final class WrappedSink implements ByteSink {
    public boolean closed;
    public final DelegatingDeadline buffer;
    public final StreamCodec connection;

    public WrappedSink(StreamCodec connection) {
        this.connection = connection;
        buffer = new DelegatingDeadline(((BufferedByteSink) connection.output).sink.deadline());
    }

    @Override
    public final void close() {
        // close is idempotent; a second call leaves the deadline and the codec state untouched.
        if (closed) return;
        closed = true;
        // Detach the wrapped deadline and clear it before moving the codec to its next state.
        Deadline previous = buffer.delegate;
        // Swapping in Deadline.NONE first means the exposed deadline no longer reaches the old one
        // once that one is cleared.
        buffer.delegate = Deadline.NONE;
        previous.clearDeadline();
        previous.clearTimeout();
        // The codec state changes only after the deadline has been detached and cleared.
        connection.state = 3;
    }

    @Override
    public final void flush() throws IOException {
        // Flushing after close is silently ignored, while writing after close throws.
        if (closed) return;
        ((BufferedByteSink) connection.output).flush();
    }

    @Override
    public final Deadline deadline() {
        return buffer;
    }

    @Override
    public final void write(DataBuffer buffer, long byteCount) {
        if (closed) throw new IllegalStateException("closed");
        // byteCount is range-checked against buffer.size before anything is forwarded.
        Bounds.checkRange(buffer.size, 0, byteCount);
        ((BufferedByteSink) connection.output).write(buffer, byteCount);
    }
}
