package app.core;

/** One entry of a zip's central directory: its name, uncompressed size and whether it is a folder. */
public final class ZipEntryInfo {
    public final String name;
    public final long size;
    public final boolean isDir;

    public ZipEntryInfo(String name, long size, boolean isDir) {
        this.name = name;
        this.size = size;
        this.isDir = isDir;
    }
}
