/*
 * Reads an opened stream fully into a byte array, growing the buffer 16384 bytes at a time. Unless
 * cancel was called meanwhile, it keeps an exact-length copy in result. The stream is closed on
 * every path.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class ByteStreamReader extends StreamTask {
    public byte[] buffer = new byte[0];
    /**
     * Volatile, so a cancel from another thread stops the read loop at its next check.
     */
    public volatile boolean cancelled;
    public byte[] result;

    public ByteStreamReader(RequestConfig requestConfig, RequestHandler requestHandler, int i2, ResponseType responseType, int i3, Object obj, long j2, long j3) {
        super(requestConfig, requestHandler, i2, responseType, i3, obj, j2, j3);
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void execute() throws UnsupportedEncodingException, ParseException2, IOFailure {
        try {
            this.stream.open(this.handler);
            int i2 = 0;
            int i3 = 0;
            // Read in 16 KiB chunks, growing the buffer as needed, until end of stream or cancellation
            while (i2 != -1 && !this.cancelled) {
                byte[] bArr = this.buffer;
                if (bArr.length < i3 + 16384) {
                    bArr = Arrays.copyOf(bArr, bArr.length + 16384);
                    this.buffer = bArr;
                }
                i2 = this.stream.read(bArr, i3, 16384);
                if (i2 != -1) {
                    i3 += i2;
                }
            }
            if (!this.cancelled) {
                // Trims to the bytes actually read: reads of 16384 then 100 bytes leave a
                // 49152-byte buffer but a 16484-byte result.
                this.result = Arrays.copyOf(this.buffer, i3);
            }
        } finally {
            FontLoader.close(this.stream);
        }
    }
}
