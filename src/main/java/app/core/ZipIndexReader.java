/*
 * Reads a zip's central directory without unpacking anything. It locates the
 * end-of-central-directory record by scanning the file's tail backwards, then swaps in the 8-byte
 * zip64 count, size and offset when a zip64 locator precedes that record. It then walks each
 * central header to collect the name, uncompressed size and directory flag into a ZipIndex, with
 * the totals built along the way. Every structure is fetched through readAt, which fills a
 * little-endian buffer using positional reads.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a zip's central directory from a channel: finds the end record (zip64 too) in the last
 * 64 KiB + 22 bytes, then reads each entry's name, uncompressed size and folder flag. The
 * channel's position is moved.
 */
public final class ZipIndexReader {
    /**
     * Four-byte record signatures, compared as little-endian ints read straight from the buffers.
     */
    static final int EOCD_SIG = 0x06054b50;
    static final int ZIP64_LOCATOR_SIG = 0x07064b50;
    static final int ZIP64_EOCD_SIG = 0x06064b50;
    static final int CENTRAL_SIG = 0x02014b50;

    private ZipIndexReader() {
    }

    public static ZipIndex read(FileChannel channel) throws IOException {
        long fileSize = channel.size();
        // The end record is 22 bytes plus a comment of at most 65535 bytes, so it always lies
        // within this many final bytes. A file smaller than that is read whole.
        int tailLength = (int) Math.min(fileSize, 65535L + 22L);
        ByteBuffer tail = readAt(channel, fileSize - tailLength, tailLength);
        int eocd = -1;
        // The scan starts at the last offset where a full 22-byte record still fits and moves
        // backwards, so the match nearest the end of the file wins.
        for (int i = tailLength - 22; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIG) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new IOException("Not a zip file: end of central directory not found");
        }
        // Offsets 10, 12 and 16 hold the total entry count (2 bytes), the directory size and the
        // directory offset (4 bytes each). They are masked so they read as unsigned values.
        long entryCount = tail.getShort(eocd + 10) & 0xFFFFL;
        long cdSize = tail.getInt(eocd + 12) & 0xFFFFFFFFL;
        long cdOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;

        // A zip64 locator sits just before the end record when a value overflowed.
        long locatorPos = fileSize - tailLength + eocd - 20;
        // A negative position means the end record begins within the first 20 bytes of the file,
        // which leaves no room for a locator.
        if (locatorPos >= 0) {
            ByteBuffer locator = readAt(channel, locatorPos, 20);
            if (locator.getInt(0) == ZIP64_LOCATOR_SIG) {
                // Offset 8 of the locator is the zip64 end record's absolute position. In that
                // record, offsets 32, 40 and 48 hold the entry count, directory size and directory
                // offset as 8-byte values.
                long zip64EocdPos = locator.getLong(8);
                ByteBuffer zip64 = readAt(channel, zip64EocdPos, 56);
                if (zip64.getInt(0) != ZIP64_EOCD_SIG) {
                    throw new IOException("Corrupt zip64 end of central directory");
                }
                entryCount = zip64.getLong(32);
                cdSize = zip64.getLong(40);
                cdOffset = zip64.getLong(48);
            }
        }
        // This range check must come before the int cast below, so the directory both ends inside
        // the file and fits in one buffer.
        if (cdOffset + cdSize > fileSize || cdSize > Integer.MAX_VALUE) {
            throw new IOException("Corrupt zip: central directory out of range");
        }

        ByteBuffer cd = readAt(channel, cdOffset, (int) cdSize);
        List<ZipEntryInfo> entries = new ArrayList<>();
        long totalSize = 0;
        long totalUncompressed = 0;
        int pos = 0;
        // Each 46-byte fixed header is followed by the name, the extra field and the comment, and
        // pos skips all four to reach the next header.
        for (long n = 0; n < entryCount; n++) {
            if (pos + 46 > cd.limit() || cd.getInt(pos) != CENTRAL_SIG) {
                throw new IOException("Corrupt zip: bad central directory entry " + n);
            }
            // The fixed header holds the flags at offset 8, the compressed and uncompressed sizes
            // at 20 and 24, three lengths at 28, 30 and 32, and the local header offset at 42.
            int flags = cd.getShort(pos + 8) & 0xFFFF;
            long compressed = cd.getInt(pos + 20) & 0xFFFFFFFFL;
            long size = cd.getInt(pos + 24) & 0xFFFFFFFFL;
            int nameLength = cd.getShort(pos + 28) & 0xFFFF;
            int extraLength = cd.getShort(pos + 30) & 0xFFFF;
            int commentLength = cd.getShort(pos + 32) & 0xFFFF;
            long localOffset = cd.getInt(pos + 42) & 0xFFFFFFFFL;
            byte[] nameBytes = new byte[nameLength];
            cd.position(pos + 46);
            cd.get(nameBytes);
            // Bit 11 marks UTF-8 names; others are read as the old DOS code page.
            Charset charset = (flags & 0x800) != 0 ? StandardCharsets.UTF_8 : Charset.forName("Cp437");
            String name = new String(nameBytes, charset);

            // Zip64 extra field: the overflowed values follow in a fixed order.
            int extraPos = pos + 46 + nameLength;
            int extraEnd = extraPos + extraLength;
            while (extraPos + 4 <= extraEnd) {
                int headerId = cd.getShort(extraPos) & 0xFFFF;
                int dataSize = cd.getShort(extraPos + 2) & 0xFFFF;
                if (headerId == 0x0001) {
                    int p = extraPos + 4;
                    // Only values whose 32-bit field is all ones are present in the zip64 block,
                    // in this order. For example, if only the compressed size overflowed, the
                    // first 8 bytes are that size and the other values keep their 32-bit readings.
                    if (size == 0xFFFFFFFFL && p + 8 <= extraEnd) { size = cd.getLong(p); p += 8; }
                    if (compressed == 0xFFFFFFFFL && p + 8 <= extraEnd) { compressed = cd.getLong(p); p += 8; }
                    if (localOffset == 0xFFFFFFFFL && p + 8 <= extraEnd) { localOffset = cd.getLong(p); }
                    break;
                }
                // Each block that is not zip64 is skipped by its 4-byte header plus its data size.
                extraPos += 4 + dataSize;
            }

            // A trailing slash or backslash alone marks a directory. Directories still add their
            // size to totalUncompressed but not to totalSize.
            boolean isDir = name.endsWith("/") || name.endsWith("\\");
            entries.add(new ZipEntryInfo(name, size, isDir));
            if (!isDir) {
                totalSize += size;
            }
            totalUncompressed += size;
            pos += 46 + nameLength + extraLength + commentLength;
        }
        return new ZipIndex(entries, totalSize, totalUncompressed);
    }

    /**
     * The loop repeats because a read may return fewer bytes than requested. Offsetting by the
     * buffer's position resumes exactly where the last read stopped.
     */
    static ByteBuffer readAt(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position + buffer.position());
            // A return of -1 means the file ended before length bytes were filled, for example
            // when an offset points past the end.
            if (read < 0) {
                throw new EOFException("Unexpected end of zip file");
            }
        }
        // After the flip, the limit equals the bytes read and the absolute getters index from 0.
        buffer.flip();
        return buffer;
    }
}
