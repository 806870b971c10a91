package app.core;

/**
 * A RandomAccessSource opened at a position.
 */
public interface PositionInfo {
}
