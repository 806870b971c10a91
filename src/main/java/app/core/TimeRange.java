/*
 * Immutable value pairing a TimedSource with start and end offsets, set once in the constructor.
 */
package app.core;

public final class TimeRange {
    public final long endOffset;
    public final TimedSource source;
    public final long startOffset;

    public TimeRange(TimedSource timedSource, long j, long j2) {
        this.source = timedSource;
        this.startOffset = j;
        this.endOffset = j2;
    }
}
