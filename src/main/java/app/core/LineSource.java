package app.core;

/**
 * Marker of a read-only iterator of lines (LineIterator).
 */
public interface LineSource {
}
