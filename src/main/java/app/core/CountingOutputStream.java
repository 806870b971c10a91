/*
 * Discards every byte written to it and only keeps a running total in count, so a caller can
 * measure output size without storing it.
 */
package app.core;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long count;

    @Override
    public final void write(byte[] buffer) {
        // The array form adds the full length and does no bounds checking.
        this.count += (long) buffer.length;
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) {
        // Bounds check before adding
        if (offset < 0 || offset > buffer.length || length < 0
                || offset + length > buffer.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += (long) length;
    }

    @Override
    public final void write(int b) {
        this.count++;
    }
}
