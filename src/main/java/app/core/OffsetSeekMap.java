/*
 * Delegates to the wrapped seek map and rewrites only the byte positions of the seek points it
 * returns.
 */
package app.core;

/**
 * Seek map that shifts the byte positions of another seek map by a fixed offset.
 */
public final class OffsetSeekMap implements SeekMapping {
    public final OffsetSource offsetSource;
    public final SeekMapping seekMap;

    public OffsetSeekMap(OffsetSource offsetSource, SeekMapping seekMap) {
        this.offsetSource = offsetSource;
        this.seekMap = seekMap;
    }

    @Override
    public final boolean isSeekable() {
        return seekMap.isSeekable();
    }

    @Override
    public final long getDurationUs() {
        return seekMap.getDurationUs();
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        // Both targets keep their times, and each position gains offsetSource.byteOffset, which is
        // read on every call. Example: positions 1000 and 5000 with offset 44 become 1044 and
        // 5044.
        SeekPointPair seekPoints = seekMap.getSeekPoints(timeUs);
        SeekTarget pos0 = seekPoints.first;
        SeekTarget newPos0 = new SeekTarget(pos0.timeUs, pos0.position + offsetSource.byteOffset);
        SeekTarget pos1 = seekPoints.second;
        SeekTarget newPos1 = new SeekTarget(pos1.timeUs, pos1.position + offsetSource.byteOffset);
        return new SeekPointPair(newPos0, newPos1);
    }
}
