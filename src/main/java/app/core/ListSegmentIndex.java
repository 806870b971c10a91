/*
 * Segment index backed by an explicit list of SegmentUri values, looked up by segment number.
 */
package app.core;

import java.util.List;

public final class ListSegmentIndex extends SegmentIndexBase {
    public final List segments;

    public ListSegmentIndex(SegmentUri segmentUri, long j, long j2, long j3, long j4, List list, long j5, List list2, long j6, long j7) {
        super(segmentUri, j, j2, j3, j4, list, j5, j6, j7);
        this.segments = list2;
    }

    @Override
    public final SegmentUri getSegment(MediaRepresentation representation, long j) {
        // A segment number maps to a list index by subtracting startNumber: with startNumber 5,
        // number 7 reads index 2.
        return (SegmentUri) this.segments.get((int) (j - this.startNumber));
    }

    @Override
    public final long getSegmentCount(long j) {
        return (long) this.segments.size();
    }

    @Override
    public final boolean isExplicit() {
        return true;
    }
}
