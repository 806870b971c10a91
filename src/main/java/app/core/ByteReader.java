/*
 * Reads into a slice of a byte array and may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface ByteReader {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
