/*
 * Byte string whose content is spread over several byte arrays, each supplying one contiguous
 * range. A read maps a logical position to a segment with CoinGrant.findSegment, then to an index
 * in that segment's array through the directory. Text, lowercase and array conversions first
 * flatten the content with joinSegments. Equality, hashing, region matching and writing walk the
 * segments in place. The hash is computed once and kept in cachedHash.
 */
package app.core;

public final class SegmentedByteString extends ByteSequence {

    // Backing arrays, one per segment
    public final transient byte[][] segments;

    // Cumulative end offset of each segment, followed by each segment's start position in its array
    public final transient int[] directory;

    /**
     * directory must have 2 * segments.length entries, with the cumulative ends first and the
     * array start positions after them.
     */
    public SegmentedByteString(byte[][] segments, int[] segments2) {
        super(ByteSequence.EMPTY.data);
        this.segments = segments;
        this.directory = segments2;
    }

    @Override
    public final int getSize() {
        return directory[segments.length - 1];
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ByteSequence) {
            ByteSequence byteString = (ByteSequence) o;
            // Content equality: the other sequence must have the same length and match over all of
            // it, however either side is split.
            if (byteString.getSize() == getSize() && startsWith(byteString, getSize())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final byte getByte(int pos) {
        AppUtils3.checkBounds((long) directory[segments.length - 1], pos, 1);
        int s = CoinGrant.findSegment(this, pos);
        // Example: using 5 bytes from index 2 of array A and 3 bytes from index 0 of array B gives
        // directory [5, 8, 2, 0]. For pos 6, s is 1 and offset is 5, so the byte is B[(6 - 5) + 0]
        // = B[1].
        int offset = s == 0 ? 0 : directory[s - 1];
        int[] directory2 = directory;
        byte[][] segments2 = segments;
        return segments2[s][(pos - offset) + directory2[segments2.length + s]];
    }

    @Override
    public final ByteSequence toAsciiLowercase() {
        return new ByteSequence(joinSegments()).toAsciiLowercase();
    }

    @Override
    public final byte[] toByteArray() {
        return joinSegments();
    }

    @Override
    public final int hashCode() {
        int result = this.cachedHash;
        // Zero means not yet computed, so content whose hash really is 0 is recomputed on each
        // call.
        if (result != 0) {
            return result;
        }
        byte[][] segments2 = segments;
        int end = segments2.length;
        int result2 = 1;
        int s = 0;
        int pos = 0;
        while (s < end) {
            int[] directory2 = directory;
            int bufferPos2 = directory2[end + s];
            int pos2 = directory2[s];
            byte[] segment = segments2[s];
            // Runs h = 31 * h + b over the bytes in order, starting from 1, so the result depends
            // only on the content, not on how it is split.
            for (int i = bufferPos2; i < (pos2 - pos) + bufferPos2; i++) {
                result2 = (result2 * 31) + segment[i];
            }
            s++;
            pos = pos2;
        }
        this.cachedHash = result2;
        return result2;
    }

    @Override
    public final String utf8() {
        return new ByteSequence(joinSegments()).utf8();
    }

    @Override
    public final boolean regionMatches(byte[] otherOffset, int another, int otherSize, int size) {
        if (otherOffset == null) {
            throw null;
        }
        // Returns false rather than throwing when either range falls outside its data; another and
        // size index this string, and otherSize indexes otherOffset.
        if (another < 0 || another > getSize() - size || otherSize < 0 || otherSize > otherOffset.length - size) {
            return false;
        }
        int s1 = another + size;
        int s = CoinGrant.findSegment(this, another);
        int i = another;
        int s2 = s;
        int j = 0;
        while (i < s1) {
            int segmentOffset = s2 == 0 ? 0 : directory[s2 - 1];
            int segmentSize = directory[s2] - segmentOffset;
            byte[][] segments2 = segments;
            int segmentOffset2 = directory[segments2.length + s2];
            // Each pass compares at most the rest of the current segment, then moves to the next;
            // j tracks how far into the array has been matched.
            int i2 = Math.min(s1, segmentSize + segmentOffset) - i;
            int start = segmentOffset2 + (i - segmentOffset);
            byte[] segment = segments2[s2];
            for (int k = 0; k < i2; k++) {
                if (segment[k + start] != otherOffset[k + j + otherSize]) {
                    return false;
                }
            }
            j += i2;
            i += i2;
            s2++;
        }
        return true;
    }

    @Override
    public final String toString() {
        return new ByteSequence(joinSegments()).toString();
    }

    @Override
    public final void write(SegmentBuffer buffer, int byteCount) {
        int s = CoinGrant.findSegment(this, 0);
        int i = 0;
        while (i < byteCount) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentSize = directory[s] - segmentOffset;
            int s2 = s;
            byte[][] segments2 = segments;
            int segmentOffset2 = directory[segments2.length + s2];
            int b = Math.min(byteCount, segmentSize + segmentOffset) - i;
            int start = (i - segmentOffset) + segmentOffset2;
            byte[] bArr = segments2[s2];
            BufferSegment seg = new BufferSegment(bArr, start, start + b, true);
            BufferSegment head = buffer.head;
            // An empty buffer gets this segment as head, linked to itself in both directions;
            // otherwise the segment is pushed after head.prev, the tail of the circular list.
            if (head == null) {
                seg.prev = seg;
                seg.next = seg;
                buffer.head = seg;
            } else {
                BufferSegment tail = head.prev;
                tail.push(seg);
            }
            i += b;
            s = s2 + 1;
        }
        buffer.size += (long) byteCount;
    }

    @Override
    public final boolean startsWith(ByteSequence byteString2, int size) {
        if (byteString2 == null) {
            throw null;
        }
        if (getSize() - size < 0) {
            return false;
        }
        int s = CoinGrant.findSegment(this, 0);
        int i2 = 0;
        int i3 = 0;
        while (i2 < size) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentSize = directory[s] - segmentOffset;
            byte[][] segments2 = segments;
            int segmentOffset2 = directory[segments2.length + s];
            int size2 = Math.min(size, segmentSize + segmentOffset) - i2;
            // Each chunk of this string is checked by calling the other sequence's regionMatches
            // with the segment's array, with i3 as the offset into the other sequence.
            if (!byteString2.regionMatches(segments2[s], i3, segmentOffset2 + (i2 - segmentOffset), size2)) {
                return false;
            }
            i3 += size2;
            i2 += size2;
            s++;
        }
        return true;
    }

    public final byte[] joinSegments() {
        byte[] result = new byte[getSize()];
        int resultPos = 0;
        byte[][] segments2 = segments;
        int length = segments2.length;
        int s = 0;
        int pos = 0;
        while (s < length) {
            int bufferPos = directory[length + s];
            int pos2 = directory[s];
            byte[] segment = segments2[s];
            int byteLength = pos2 - pos;
            // Copies each segment's used range into the result right after the previous one.
            ArrayUtils.copyInto(resultPos, bufferPos, bufferPos + byteLength, segment, result);
            resultPos += byteLength;
            s++;
            pos = pos2;
        }
        return result;
    }
}
