/*
 * Exposes a ByteBuffer as an InputStream by moving the buffer's own position, so reads, skips and
 * mark/reset all share one cursor. available reports the bytes left, and reads return -1 once
 * nothing remains.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    /**
     * A value of -1 means no mark, and reset throws until mark is called. The readlimit given to
     * mark is ignored, so a mark stays valid for any number of reads.
     */
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final int available() {
        return this.buffer.remaining();
    }

    @Override
    public final synchronized void mark(int i) {
        this.markPosition = this.buffer.position();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Masking with 0xff turns a signed byte such as -1 into 255, so a data byte is never
        // mistaken for end of stream.
        return this.buffer.get() & 0xff;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (this.markPosition != -1) {
            ((Buffer) this.buffer).position(this.markPosition);
        } else {
            throw new IOException("Cannot reset to unset mark position");
        }
    }

    @Override
    public final long skip(long j) {
        if (!this.buffer.hasRemaining()) {
            return 0;
        }
        // Example: with 10 bytes left, skip(25) advances by 10 and returns 10.
        long min = Math.min(j, (long) this.buffer.remaining());
        ((Buffer) this.buffer).position((int) (((long) this.buffer.position()) + min));
        return min;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Copies at most what remains: with len 8 and 3 bytes left, it copies 3 and returns 3.
        int min = Math.min(i2, this.buffer.remaining());
        this.buffer.get(bArr, i, min);
        return min;
    }
}
