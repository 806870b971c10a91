/*
 * Extends ByteReader with skip, read and peek operations plus position and length queries. Peeks
 * are tracked by their own peek position, which resetPeekPosition resets, and the AllowEnd
 * variants take a flag and return a boolean.
 */
package app.core;

import java.io.IOException;

public interface StreamReader extends ByteReader {
    void skip(int length) throws IOException;

    void skipFully(int length) throws IOException;

    void peekFully(byte[] target, int offset, int length) throws IOException;

    boolean peekFullyAllowEnd(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    int read2(byte[] target, int offset, int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    boolean readFullyAllowEnd(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void resetPeekPosition();

    long getPeekPosition();

    long getPosition();

    int readByte() throws IOException;

    long getLength();
}
