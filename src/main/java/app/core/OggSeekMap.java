/*
 * Finds byte offsets for seeking an Ogg stream to a granule position, and learns the stream's
 * total granule count when the constructor cannot take it as given. The caller calls
 * readSeekPosition or findSeekPosition again and again: a nonnegative result is a byte offset to
 * move the input to before the next call, -1 means nothing is pending, and -2 or less ends a seek
 * by carrying lastGranuleSeen. Progress lives in seekState and the bound fields, which only
 * startSeek or seekTo reset, so one of them must run before a bisection can start. Both seek
 * methods share one page reader, whose header fields describe the page read last. createSeekMap
 * and createSeekStream return null while totalSamples is 0.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

public final class OggSeekMap implements SeekMap, SeekOperations {
    public final Object dataSource;
    public final long startOffset;
    public final long endOffset;
    /**
     * Always an OggPageReader, built by the constructors and cast back in both seek methods.
     */
    public final Object pageReader;
    /**
     * Total granule count: 0 until the constructor takes it from ref or the end scan in states 0
     * and 1 sets it.
     */
    public long totalSamples;
    // 0: record first page, 1: scan to last page, 2: bisect, 3: skip forward, 4: idle
    public int seekState;
    /**
     * Input position taken in state 0 and returned after the end scan, so the caller goes back to
     * the first page.
     */
    public long firstPageOffset;
    /**
     * Set by startSeek or seekTo; the seek stops at the last page whose granule does not pass this
     * value.
     */
    public long targetGranule;
    /**
     * Lower byte bound of the bisection: set just past a page at or before the target, and moved
     * past each page the forward scan skips.
     */
    public long lowOffset;
    /**
     * Upper byte bound: set to where a search began when the page found was past the target, or
     * collapsed onto lowOffset once under 100,000 bytes remain.
     */
    public long highOffset;
    /**
     * Granule of the lower-bound page, 0 until one is found; the final negative result encodes it.
     */
    public long lastGranuleSeen;
    /**
     * Granule at the upper bound, starting at totalSamples; highGranule - lastGranuleSeen is the
     * divisor when interpolating.
     */
    public long highGranule;

    /**
     * Builds a SeekMapImpl over this object only once totalSamples is nonzero.
     */
    @Override
    public final SeekMapInfo createSeekMap() {
        if (this.totalSamples != 0) {
            return new SeekMapImpl(this);
        }
        return null;
    }

    /**
     * Starts a new bisection: clamps the target into 0 to totalSamples - 1 and widens the bounds
     * back to the whole byte span, so no bound from an earlier seek carries over.
     */
    @Override
    public final void startSeek(long granulePosition) {
        this.targetGranule = PlayerConstants.clamp(granulePosition, 0, this.totalSamples - 1);
        this.seekState = 2;
        this.lowOffset = this.startOffset;
        this.highOffset = this.endOffset;
        this.lastGranuleSeen = 0;
        this.highGranule = totalSamples;
    }

    /**
     * Requires startOffset >= 0 and endOffset > startOffset; the object starts either in state 0,
     * where the first seek call scans for the total, or idle with the total already known.
     */
    public OggSeekMap(DataSource dataSource, long startOffset, long endOffset, long totalGranules, long ref, boolean isRangeRequest) {
        ArgumentChecks.checkArgument(startOffset >= 0 && endOffset > startOffset);
        this.dataSource = dataSource;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // ref becomes the total when totalGranules equals the byte span or isRangeRequest is true;
        // offsets 100 and 1,100 give a span of 1,000, so totalGranules 1,000 skips the scan and
        // 999 needs it.
        if (totalGranules != endOffset - startOffset && !isRangeRequest) {
            this.seekState = 0;
        } else {
            this.totalSamples = ref;
            this.seekState = 4;
        }
        pageReader = new OggPageReader(0);
    }

    /**
     * Same setup as the constructor above, but checked through Assertions and building the page
     * reader with 1 in place of 0.
     */
    public OggSeekMap(DataSource dataSource, long startOffset, long endOffset, long totalGranules, long ref, boolean isRangeRequest, boolean b) {
        Assertions.checkArgument(startOffset >= 0 && endOffset > startOffset);
        this.dataSource = dataSource;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        if (totalGranules != endOffset - startOffset && !isRangeRequest) {
            this.seekState = 0;
        } else {
            this.totalSamples = ref;
            this.seekState = 4;
        }
        pageReader = new OggPageReader(1);
    }

    @Override
    public final SeekStream createSeekStream() {
        return this.totalSamples != 0 ? new SeekStreamImpl(this) : null;
    }

    /**
     * Same reset as startSeek using Math.min and Math.max; when totalSamples is 0 the upper bound
     * is -1, so the target becomes 0.
     */
    @Override
    public final void seekTo(long granulePosition) {
        this.targetGranule = Math.max(0, Math.min(granulePosition, totalSamples - 1));
        this.seekState = 2;
        this.lowOffset = this.startOffset;
        this.highOffset = this.endOffset;
        this.lastGranuleSeen = 0;
        this.highGranule = this.totalSamples;
    }

    /**
     * Runs the state machine until it has a position to hand back; states 0 and 1 may finish the
     * end scan in the same call, and state 2 falls into the forward scan of state 3 once bisection
     * ends.
     */
    @Override
    public final long readSeekPosition(ExtractorInput input) throws IOException {
        int state = seekState;
        long end = this.endOffset;
        OggPageReader audioSynchronizer = (OggPageReader) pageReader;
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        // State 4 and any unknown state: nothing is pending.
                        return -1;
                    }
                } else {
                    long low = this.lowOffset;
                    long high = this.highOffset;
                    long nextPosition;
                    // An empty byte range ends bisection, so this call goes on to the forward
                    // scan.
                    if (low == high) {
                        nextPosition = -1;
                    } else {
                        // Where this search began; it becomes the new upper bound if the page
                        // found is past the target.
                        long currentPosition = input.position;
                        // Looks for a page before highOffset; if none is found, the caller is sent
                        // back to lowOffset, and being there already means no progress is
                        // possible.
                        if (!audioSynchronizer.skipToPage(input, high)) {
                            nextPosition = this.lowOffset;
                            if (nextPosition == currentPosition) {
                                throw new IOException("No ogg page can be found.");
                            }
                        } else {
                            audioSynchronizer.readHeader(input, false);
                            input.peekOffset = 0;
                            long granule = audioSynchronizer.granulePosition;
                            long granuleDistance = this.targetGranule - granule;
                            int pageLength = audioSynchronizer.pageSize + audioSynchronizer.payloadSize;
                            // A page at or before the target by fewer than 72,000 granules is
                            // close enough, and the forward scan finishes the job from here.
                            if (granuleDistance >= 0 && granuleDistance < 72000) {
                                nextPosition = -1;
                            } else {
                                if (granuleDistance < 0) {
                                    this.highOffset = currentPosition;
                                    highGranule = granule;
                                } else {
                                    this.lowOffset = input.position + pageLength;
                                    lastGranuleSeen = granule;
                                }
                                long newHigh = this.highOffset;
                                nextPosition = this.lowOffset;
                                long byteRange = newHigh - nextPosition;
                                // Under 100,000 bytes left, the range collapses so the next call
                                // sees low equal to high and scans forward from lowOffset.
                                if (byteRange < 100000) {
                                    this.highOffset = nextPosition;
                                } else {
                                    // Backs the estimate up by two page lengths when the page is
                                    // past the target and by one otherwise, since a zero distance
                                    // never reaches here.
                                    long pagesBack = granuleDistance <= 0 ? 2 : 1;
                                    long estimateBase = input.position - pageLength * pagesBack;
                                    // Scales the byte range by the granule share; with bounds 0
                                    // and 1,000,000, granules 0 and 960,000, target 480,000, and a
                                    // 4,000-byte page of granule 4,000 at position 0, this gives
                                    // 996,000 * 476,000 / 956,000 - 4,000 = 491,916, inside
                                    // [4,000, 999,999].
                                    nextPosition = Math.max(nextPosition, Math.min(byteRange * granuleDistance / (highGranule - lastGranuleSeen) + estimateBase, newHigh - 1));
                                }
                            }
                        }
                    }
                    if (nextPosition != -1) {
                        return nextPosition;
                    }
                    // Bisection is over; the forward scan runs in this same call.
                    seekState = 3;
                }
                // Walks page by page, moving lowOffset and lastGranuleSeen past each page until a
                // page's granule passes the target.
                while (true) {
                    audioSynchronizer.skipToPage(input, -1);
                    audioSynchronizer.readHeader(input, false);
                    if (audioSynchronizer.granulePosition > this.targetGranule) {
                        input.peekOffset = 0;
                        seekState = 4;
                        // A nonnegative lastGranuleSeen gives -2 or less, apart from -1 and any
                        // byte offset; 478,000 is returned as -478,002.
                        return -(lastGranuleSeen + 2);
                    }
                    input.skipFully(audioSynchronizer.pageSize + audioSynchronizer.payloadSize);
                    this.lowOffset = input.position;
                    lastGranuleSeen = audioSynchronizer.granulePosition;
                }
            }
        } else {
            // Notes the first page's offset, then asks the caller to jump 65,307 bytes before
            // endOffset, so endOffset 1,000,000 gives 934,693; if that point is not past the first
            // page, the scan starts here in this call.
            long firstPosition = firstPageOffset = input.position;
            seekState = 1;
            long lastPageSearchPosition = end - 65307;
            if (lastPageSearchPosition > firstPosition) {
                return lastPageSearchPosition;
            }
        }
        // States 0 and 1 meet here to scan the remaining pages for the last granule.
        audioSynchronizer.headerType = 0;
        audioSynchronizer.granulePosition = 0;
        audioSynchronizer.segmentCount = 0;
        audioSynchronizer.pageSize = 0;
        audioSynchronizer.payloadSize = 0;
        // Finding no page at all from this point is an EOFException.
        if (!audioSynchronizer.skipToPage(input, -1)) {
            throw new EOFException();
        }
        audioSynchronizer.readHeader(input, false);
        input.skipFully(audioSynchronizer.pageSize + audioSynchronizer.payloadSize);
        long lastGranule = audioSynchronizer.granulePosition;
        // Stops at a page with bit 4 of headerType set, when no next page or header is found, or
        // at endOffset; a page body cut short by end of input also ends the scan and keeps the
        // previous granule.
        while ((audioSynchronizer.headerType & 4) != 4 && audioSynchronizer.skipToPage(input, -1) && input.position < end && audioSynchronizer.readHeader(input, true)) {
            int pageLength = audioSynchronizer.pageSize + audioSynchronizer.payloadSize;
            try {
                input.skipFully(pageLength);
            } catch (EOFException e) {
                break;
            }
            lastGranule = audioSynchronizer.granulePosition;
        }
        // The last granule read becomes the total, and the caller is sent back to the first page.
        totalSamples = lastGranule;
        seekState = 4;
        return firstPageOffset;
    }

    /**
     * Same state machine as readSeekPosition over a SeekInput, except that an unknown state throws
     * IllegalStateException and only state 4 returns -1.
     */
    @Override
    public final long findSeekPosition(SeekInput input) throws IOException {
        int state = seekState;
        long end = this.endOffset;
        OggPageReader audioSynchronizer = (OggPageReader) pageReader;
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state != 4) {
                            throw new IllegalStateException();
                        }
                        return -1;
                    }
                } else {
                    long low = this.lowOffset;
                    long high = this.highOffset;
                    long nextPosition;
                    if (low != high) {
                        long currentPosition = input.position;
                        if (!audioSynchronizer.skipToPage(input, high)) {
                            nextPosition = this.lowOffset;
                            if (nextPosition == currentPosition) {
                                throw new IOException("No ogg page can be found.");
                            }
                        } else {
                            audioSynchronizer.readHeader(input, false);
                            input.peekOffset = 0;
                            long granule = audioSynchronizer.granulePosition;
                            long granuleDistance = this.targetGranule - granule;
                            int pageLength = audioSynchronizer.pageSize + audioSynchronizer.payloadSize;
                            if (0 <= granuleDistance && granuleDistance < 72000) {
                                nextPosition = -1;
                            } else {
                                if (granuleDistance < 0) {
                                    this.highOffset = currentPosition;
                                    highGranule = granule;
                                } else {
                                    this.lowOffset = input.position + pageLength;
                                    lastGranuleSeen = granule;
                                }
                                long newHigh = this.highOffset;
                                nextPosition = this.lowOffset;
                                if (newHigh - nextPosition >= 100000) {
                                    long backOffset = pageLength * (granuleDistance <= 0 ? 2L : 1L);
                                    long estimateBase = input.position - backOffset;
                                    // Same interpolation and bounds as in readSeekPosition, with
                                    // the clamp taking its arguments as value, low, high.
                                    nextPosition = PlayerConstants.clamp((newHigh - nextPosition) * granuleDistance / (highGranule - lastGranuleSeen) + estimateBase, nextPosition, newHigh - 1);
                                } else {
                                    this.highOffset = nextPosition;
                                }
                            }
                        }
                    } else {
                        nextPosition = -1;
                    }
                    if (nextPosition != -1) {
                        return nextPosition;
                    }
                    seekState = 3;
                }
                while (true) {
                    audioSynchronizer.skipToPage(input, -1);
                    audioSynchronizer.readHeader(input, false);
                    if (audioSynchronizer.granulePosition > this.targetGranule) {
                        input.peekOffset = 0;
                        seekState = 4;
                        return -(lastGranuleSeen + 2);
                    }
                    input.skipFully(audioSynchronizer.pageSize + audioSynchronizer.payloadSize);
                    this.lowOffset = input.position;
                    lastGranuleSeen = audioSynchronizer.granulePosition;
                }
            }
        } else {
            long firstPosition = firstPageOffset = input.position;
            seekState = 1;
            long lastPageSearchPosition = end - 65307;
            if (lastPageSearchPosition > firstPosition) {
                return lastPageSearchPosition;
            }
        }
        audioSynchronizer.headerType = 0;
        audioSynchronizer.granulePosition = 0;
        audioSynchronizer.segmentCount = 0;
        audioSynchronizer.pageSize = 0;
        audioSynchronizer.payloadSize = 0;
        if (!audioSynchronizer.skipToPage(input, -1)) {
            throw new EOFException();
        }
        audioSynchronizer.readHeader(input, false);
        input.skipFully(audioSynchronizer.pageSize + audioSynchronizer.payloadSize);
        long lastGranule = audioSynchronizer.granulePosition;
        while ((audioSynchronizer.headerType & 4) != 4 && audioSynchronizer.skipToPage(input, -1) && input.position < end && audioSynchronizer.readHeader(input, true)) {
            int pageLength = audioSynchronizer.pageSize + audioSynchronizer.payloadSize;
            try {
                input.skipFully(pageLength);
            } catch (EOFException e) {
                break;
            }
            lastGranule = audioSynchronizer.granulePosition;
        }
        totalSamples = lastGranule;
        seekState = 4;
        return firstPageOffset;
    }
}
