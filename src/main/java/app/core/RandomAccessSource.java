/*
 * Source with a length that opens at a given position and reports whether it is closed.
 */
package app.core;

public interface RandomAccessSource {
    long getLength();

    PositionInfo openAt(long position);

    boolean isClosed();
}
