package app.core;

import java.util.List;

/**
 * A zip's central directory (ZipIndexReader.read): its entries, the uncompressed bytes of its
 * files (totalSize) and of all entries (totalUncompressed).
 */
public final class ZipIndex {
    public final List<ZipEntryInfo> entries;
    public final long totalSize;
    public final long totalUncompressed;

    public ZipIndex(List<ZipEntryInfo> entries, long totalSize, long totalUncompressed) {
        this.entries = entries;
        this.totalSize = totalSize;
        this.totalUncompressed = totalUncompressed;
    }
}
