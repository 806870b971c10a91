/*
 * Exposes a byte source as an InputStream in one of two modes. Kind 0 reads straight from an
 * in-memory ByteQueue and does nothing on close. Any other kind reads from a BufferedByteInput
 * whose buffer is refilled from upstream in chunks of up to 8192 bytes when empty. In that mode
 * each read and available call first checks whether the source is closed, and close closes the
 * source.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public final int kind;
    public final ByteInput source;
    public SourceInputStream(ByteInput source, int inKind) {
        this.kind = inKind;
        this.source = source;
    }

    @Override
    public int available() {
        switch (this.kind) {
            case 0:
                ByteInput input = this.source;
                // Reports only bytes already buffered, capped at Integer.MAX_VALUE because the
                // size is a long.
                return (int) Math.min(((ByteQueue) input).size, 2147483647L);
            default:
                ByteInput input2 = this.source;
                BufferedByteInput realBufferedSource = (BufferedByteInput) input2;
                if (realBufferedSource.closed) {
                    // Use after close goes through StateErrors.fail; the 0 after it is reached
                    // only if that call returns.
                    StateErrors.fail("closed");
                    return 0;
                }
                return (int) Math.min(realBufferedSource.buffer.size, 2147483647L);
        }
    }

    @Override
    public void close() throws IOException {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((BufferedByteInput) this.source).close();
                return;
        }
    }

    @Override
    public int read() {
        switch (this.kind) {
            case 0:
                ByteInput input = this.source;
                ByteQueue buffer = (ByteQueue) input;
                int value = -1;
                if (buffer.size > 0) {
                    // Masking with 255 returns the byte as 0 to 255, leaving -1 free to mean end
                    // of stream; for example, the byte -1 reads as 255.
                    value = buffer.readByte() & 255;
                }
                return value;
            default:
                ByteInput input2 = this.source;
                // Refills only when the buffer is empty, pulling up to 8192 bytes; -1 from
                // upstream means end of stream.
                BufferedByteInput realBufferedSource = (BufferedByteInput) input2;
                if (realBufferedSource.closed) {
                    StateErrors.fail("closed");
                    return 0;
                } else if (realBufferedSource.buffer.size == 0 && realBufferedSource.upstream.read(realBufferedSource.buffer, 8192L) == -1) {
                    return -1;
                } else {
                    return realBufferedSource.buffer.readByte() & 255;
                }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                ByteInput input = this.source;
                return ((ByteQueue) input) + ".inputStream()";
            default:
                ByteInput input2 = this.source;
                return ((BufferedByteInput) input2) + ".inputStream()";
        }
    }

    @Override
    public int read(byte[] sink, int offset, int byteCount) {
        switch (this.kind) {
            case 0:
                ByteInput input = this.source;
                return ((ByteQueue) input).read(sink, offset, byteCount);
            default:
                ByteInput input2 = this.source;
                BufferedByteInput realBufferedSource = (BufferedByteInput) input2;
                if (realBufferedSource.closed) {
                    StateErrors.fail("closed");
                    return 0;
                }
                // Bounds are checked before any refill, so a bad offset fails without taking data
                // from upstream.
                Bounds.checkOffsetAndCount(sink.length, offset, byteCount);
                if (realBufferedSource.buffer.size == 0) {
                    long read = realBufferedSource.upstream.read(realBufferedSource.buffer, 8192L);
                    if (read == -1) {
                        return -1;
                    }
                }
                // Returns at most what is buffered after at most one refill, so a read can return
                // fewer than byteCount bytes.
                return realBufferedSource.buffer.read(sink, offset, byteCount);
        }
    }
}
