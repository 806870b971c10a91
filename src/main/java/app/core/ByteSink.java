/*
 * A TrackOutput that keeps nothing. Reads land in a 4096-byte scratch buffer that each call
 * overwrites, cursor data is skipped by advancing, and metadata and format are ignored.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

public final class ByteSink implements TrackOutput {

    public final byte[] buffer = new byte[ByteSink.BUFFER_SIZE];
    private static final int BUFFER_SIZE = 4096;

    @Override
    public int readData(ByteReader input, int length, boolean allowEndOfInput) throws IOException {
        return readDataInternal(input, length, allowEndOfInput);
    }

    @Override
    public void appendBuffer(int passSize, ByteCursor buffer) {
        buffer.advance(passSize);
    }

    @Override
    public void sampleMetadata(long time, int flags, int size, int offset, CryptoInfo cryptoData) {}

    @Override
    public void format(TrackFormat format) {}

    @Override
    public int readDataInternal(ByteReader input, int length, boolean allowEndOfInput) throws IOException {
        int bytesRead;
        // Caps each read at the buffer size: a request for 10000 bytes reads at most 4096, so
        // callers must loop using the returned count.
        length = Math.min(BUFFER_SIZE, length);
        bytesRead = input.read(buffer, 0, length);
        // -1 marks end of input and is returned only when allowed; otherwise EOFException is
        // thrown.
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            } else {
                throw new EOFException();
            }
        }
        return bytesRead;
    }

    @Override
    public void discardBuffer(int passSize, ByteCursor buffer) {
        buffer.advance(passSize);
    }
}
