/*
 * Reads into a slice of a byte array and reports failures as WrappedIOException.
 */
package app.core;

public interface ChunkReader {
    int read(byte[] buffer, int off, int len) throws WrappedIOException;
}
