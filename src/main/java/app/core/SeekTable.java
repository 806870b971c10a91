/*
 * Seek map built from a table of 100 entries, one per percent of duration, each giving the byte
 * position as a fraction of 256 of the data size. Time-to-byte and byte-to-time both interpolate
 * linearly between neighbouring entries, treating the entry after index 99 as 256. Without a table
 * the stream is unseekable: every seek goes to just past the first frame and every position reads
 * as time 0.
 */
package app.core;

public final class SeekTable implements SeekMap {

    public final long dataSize;
    /**
     * Index i covers i% of the duration; values are on a 0-256 scale; null makes the stream
     * unseekable.
     */
    public final long[] percentTable;
    public final long startOffset;
    public final int frameSize;
    public final long durationUs;
    public final long endPosition;

    public SeekTable(
            long startOffset,
            int frameSize,
            long durationUs,
            long dataSize,
            long[] percentTable) {
        this.startOffset = startOffset;
        this.frameSize = frameSize;
        this.durationUs = durationUs;
        this.percentTable = percentTable;
        this.dataSize = dataSize;
        // An unknown data size (-1) makes the end position -1 as well.
        this.endPosition = dataSize == -1L ? -1L : startOffset + dataSize;
    }

    @Override
    public boolean isSeekable() {
        return percentTable != null;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // Unseekable streams always restart at time 0, frameSize bytes past the start offset.
            SeekPoint startPoint = new SeekPoint(0, startOffset + frameSize);
            return new SeekPoints(startPoint, startPoint);
        }
        // Example: timeUs 250000 of durationUs 1000000 is 25.0%. If table[25] is 64, then 64/256 =
        // 0.25 of dataSize.
        timeUs = ColorConstants.clamp(timeUs, 0, durationUs);
        double percentDurationTarget = (timeUs * 100d) / durationUs;
        double percentBytes;
        if (percentDurationTarget <= 0) {
            percentBytes = 0;
        } else if (percentDurationTarget >= 100) {
            percentBytes = 256;
        } else {
            int prevIndex = (int) percentDurationTarget;
            long[] table = percentTable;
            Checks.checkNotNull(table);
            double prevTableValue = table[prevIndex];
            double nextTableValue = (prevIndex == 99) ? 256 : table[prevIndex + 1];
            // Example: 25.5% with table[25]=64 and table[26]=68 gives 64 + 4 × 0.5 = 66, or 66/256
            // of the data size.
            percentBytes = prevTableValue + (nextTableValue - prevTableValue)
                    * (percentDurationTarget - prevIndex);
        }
        percentBytes = percentBytes / 256;
        long byteOffset = Math.round(percentBytes * dataSize);
        // The offset is kept past the header frame and inside the data, at most its last byte.
        byteOffset =
                ColorConstants.clamp(
                        byteOffset,
                        /* min= */ frameSize,
                        /* max= */ dataSize - 1);
        SeekPoint point1 = new SeekPoint(timeUs, startOffset + byteOffset);
        return new SeekPoints(point1, point1);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getTimeUs(long position) {
        long relativePosition = position - startOffset;
        // Positions at or before the end of the header frame map to time 0.
        if (!isSeekable() || relativePosition <= frameSize) {
            return 0L;
        }

        long[] table = percentTable;
        Checks.checkNotNull(table);
        // Example: 5000 bytes in of 20000 gives 5000 × 256 / 20000 = 64.0.
        double fractionInFile = relativePosition * 256.0 / dataSize;
        int prevIndex = ColorConstants.binarySearch(table, (long) fractionInFile, true);
        // Index i begins at i% of the duration, so with duration 1,000,000 µs index 25 begins at
        // 250,000.
        long prevSeekPosition = (long) prevIndex * durationUs / 100;
        long prevFileTable = table[prevIndex];
        long nextSeekPosition = (long) (prevIndex + 1) * durationUs / 100;
        long nextFileTable = prevIndex == 99 ? 256 : table[prevIndex + 1];
        // Interpolate between the closest indices in the file table to obtain the corresponding seek
        // position.
        double interpolatedSeekPosition = (prevFileTable == nextFileTable
                ? 0.0
                : (fractionInFile - prevFileTable) / (nextFileTable - prevFileTable))
                * (nextSeekPosition - prevSeekPosition);

        // Example: index 25 with entries 64 and 68 and a fraction of 66 is halfway, giving 250,000
        // + 0.5 × 10,000 = 255,000 µs.
        return Math.round(interpolatedSeekPosition) + prevSeekPosition;
    }

    @Override
    public long getTotalBytes() {
        return endPosition;
    }

}
