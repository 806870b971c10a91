/*
 * Parses Ogg page headers and scans for page starts over two input types, with one readHeader and
 * skipToPage pair per type. readHeader fills headerType, granulePosition, segmentCount, the
 * segment table, pageSize and payloadSize from the 27-byte header and its lacing values.
 * skipToPage moves the input to the next capture pattern within a limit. The shared buffer is a
 * ParsableBuffer for mode 1 and a PacketBuffer otherwise, and every method casts it, so a reader
 * must be built with the mode that matches its input type.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageReader {

    public int headerType;

    /**
     * Header length in bytes: the 27 fixed bytes plus one byte per segment.
     */
    public int pageSize;
    public int segmentCount;
    /**
     * Lacing values; only the first segmentCount entries belong to the current page.
     */
    public final int[] segmentTable;
    public long granulePosition;
    public final Object buffer;
    /**
     * Sum of the current page's lacing values.
     */
    public int payloadSize;

    /**
     * When thrCheck is true, end of input or an unsupported revision returns false instead of
     * throwing. Fields are reset first, so a false return leaves them zeroed or only partly
     * filled.
     */
    public boolean readHeader(final BufferedInput input, final boolean thrCheck) throws IOException {
        headerType = 0;
        granulePosition = 0L;
        segmentCount = 0;
        pageSize = 0;
        payloadSize = 0;
        final PacketBuffer scratch = (PacketBuffer)buffer;
        // Sizes the scratch buffer to hold exactly the 27-byte fixed header.
        scratch.reset(27);
        boolean readfullyResult;
        try {
            readfullyResult = input.peekFully(scratch.data, 0, 27, thrCheck);
        } catch (EOFException ex) {
            if (!thrCheck) {
                throw ex;
            }
            readfullyResult = false;
        }
        if (!readfullyResult) {
            return false;
        }
        // "OggS" capture pattern
        if (scratch.readUnsignedInt() != 1332176723L) {
            return false;
        }
        // Only stream structure revision 0 is accepted.
        if (scratch.readUnsignedByte() != 0) {
            if (!thrCheck) {
                throw PacketParseErrors.malformed("unsupported bit stream revision");
            }
            return false;
        }
        else {
            this.headerType = scratch.readUnsignedByte();
            this.granulePosition = scratch.readLittleEndianLong();
            scratch.readLittleEndianUnsignedInt(); // stream serial number
            scratch.readLittleEndianUnsignedInt(); // page sequence number
            scratch.readLittleEndianUnsignedInt(); // checksum
            this.segmentCount = scratch.readUnsignedByte();
            // Example: 3 segments with lacing values 255, 255 and 10 give pageSize 30 and
            // payloadSize 520.
            this.pageSize = this.segmentCount + 27;
            // The scratch buffer is reused for the segment table; the count is one unsigned byte,
            // at most 255, which fits both its capacity and segmentTable.
            scratch.reset(this.segmentCount);
            try {
                readfullyResult = input.peekFully(scratch.data, 0, this.segmentCount, thrCheck);
            } catch (EOFException ex2) {
                if (!thrCheck) {
                    throw ex2;
                }
                readfullyResult = false;
            }
            if (!readfullyResult) {
                return false;
            }
            for (int i = 0; i < this.segmentCount; ++i) {
                final int segmentTableEntry = scratch.readUnsignedByte();
                this.segmentTable[i] = segmentTableEntry;
                this.payloadSize += segmentTableEntry;
            }
            return true;
        }
    }

    /**
     * Requires that nothing has been peeked yet. n is an exclusive end position, or -1 for no
     * limit. Returns true with the input at a capture pattern, and false when none was found
     * before n or the end of input.
     */
    public boolean skipToPage(final PeekableInput input, final long n) throws IOException {
        StateChecks.checkState(input.position == input.getPeekPosition());
        final ParsableBuffer scratch = (ParsableBuffer)buffer;
        scratch.reset(4);
        // The search needs all 4 pattern bytes before n. Example: with n = 100 and position 97,
        // 101 < 100 fails, so the search ends and the remaining 3 bytes are skipped below.
        while (n == -1L || input.position + 4L < n) {
            boolean readUntilBytes;
            try {
                readUntilBytes = input.peekFully(scratch.data, 0, 4, true);
            } catch (EOFException ex) {
                readUntilBytes = false;
            }
            if (!readUntilBytes) {
                break;
            }
            scratch.setPosition(0);
            // On a mismatch the peek is rewound and exactly one byte is consumed, so a pattern
            // starting at any offset is found.
            if (scratch.readUnsignedInt() != 1332176723L) {
                input.peekBufferPosition = 0;
                input.updatePeekBuffer(1);
                input.position += 1;
                continue;
            }
            // Rewinding the peek leaves the matched bytes unread for the next readHeader.
            input.peekBufferPosition = 0;
            return true;
        }
        // No pattern was found: bytes are consumed one at a time up to n, or to the end of input
        // when n is -1, and false is returned either way.
        while (n == -1L || input.position < n) {
            // Peeked bytes are consumed from the peek buffer first; when it is empty, one byte is
            // read from upstream into scratchSpace.
            int skipped = Math.min(input.peekBufferLength, 1);
            input.updatePeekBuffer(skipped);
            if (skipped == 0) {
                final int min = Math.min(1, 4096);
                skipped = input.readFromUpstream(input.scratchSpace, 0, min, 0, true);
            }
            // -1 from upstream means end of input.
            if (skipped == -1) {
                return false;
            }
            input.position += skipped;
        }
        return false;
    }

    /**
     * Mode 1 pairs with the PeekableInput methods, and any other mode with the BufferedInput ones.
     */
    public OggPageReader(int mode) {
        switch (mode) {
            case 1: {
                segmentTable = new int[255];
                buffer = new ParsableBuffer(255);
                break;
            }
            default: {
                segmentTable = new int[255];
                buffer = new PacketBuffer(255);
                break;
            }
        }

    }

    /**
     * Same parsing as the BufferedInput overload, using the ParsableBuffer of a mode 1 reader.
     */
    public boolean readHeader(final PeekableInput input, final boolean thrCheck) throws IOException {
        this.headerType = 0;
        this.granulePosition = 0L;
        this.segmentCount = 0;
        this.pageSize = 0;
        this.payloadSize = 0;
        final ParsableBuffer scratch = (ParsableBuffer)this.buffer;
        scratch.reset(27);
        boolean xb;
        try {
            xb = input.peekFully(scratch.data, 0, 27, thrCheck);
        } catch (EOFException ex) {
            if (!thrCheck) {
                throw ex;
            }
            xb = false;
        }
        if (!xb) {
            return false;
        }
        if (scratch.readUnsignedInt() != 1332176723L) {
            return false;
        }
        if (scratch.readUnsignedByte() != 0) {
            if (!thrCheck) {
                throw StreamParseErrors.malformed("unsupported bit stream revision");
            }
            return false;
        }
        else {
            this.headerType = scratch.readUnsignedByte();
            this.granulePosition = scratch.readLittleEndianLong();
            scratch.readLittleEndianUnsignedInt(); // bitstream serial number
            scratch.readLittleEndianUnsignedInt(); // page sequence number
            scratch.readLittleEndianUnsignedInt(); // checksum
            this.segmentCount = scratch.readUnsignedByte();
            this.pageSize = this.segmentCount + 27;
            scratch.reset(this.segmentCount);
            try {
                xb = input.peekFully(scratch.data, 0, this.segmentCount, thrCheck);
            } catch (EOFException ex2) {
                if (!thrCheck) {
                    throw ex2;
                }
                xb = false;
            }
            if (!xb) {
                return false;
            }
            for (int i = 0; i < this.segmentCount; ++i) {
                final int segmentTableEntry = scratch.readUnsignedByte();
                this.segmentTable[i] = segmentTableEntry;
                this.payloadSize += segmentTableEntry;
            }
            return true;
        }
    }

    /**
     * Same scan as the PeekableInput overload, using the PacketBuffer; here the upstream read
     * length is also capped by the length of scratchSpace.
     */
    public boolean skipToPage(final BufferedInput input, final long n) throws IOException {
        InputChecks.checkState(input.position == input.getPeekPosition());
        final PacketBuffer scratch = (PacketBuffer)buffer;
        scratch.reset(4);
        while (n == -1L || input.position + 4L < n) {
            boolean readfullyResult;
            try {
                readfullyResult = input.peekFully(scratch.data, 0, 4, true);
            } catch (EOFException ex) {
                readfullyResult = false;
            }
            if (!readfullyResult) {
                break;
            }
            scratch.setPosition(0);
            if (scratch.readUnsignedInt() != 1332176723L) {
                input.peekBufferPosition = 0;
                input.updatePeekBuffer(1);
                input.position += 1;
                continue;
            }
            input.peekBufferPosition = 0;
            return true;
        }
        while (n == -1L || input.position < n) {
            int skipped = Math.min(input.peekBufferLength, 1);
            input.updatePeekBuffer(skipped);
            if (skipped == 0) {
                byte[] scratchSpace = input.scratchSpace;
                skipped = input.readFromUpstream(scratchSpace, 0, Math.min(1, scratchSpace.length), 0, true);
            }
            if (skipped == -1) {
                return false;
            }
            input.position += skipped;
        }
        return false;
    }
}
