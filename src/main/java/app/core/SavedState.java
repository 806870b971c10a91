package app.core;

/**
 * What a segmented download's state file says (SegmentedDownloader.readStateFile): the file size (totalLength),
 * the end of the furthest written byte, the bytes written without a gap from the start
 * (downloaded) and the validator the server gave.
 */
public final class SavedState {
    public final long totalLength;
    public final long writtenEnd;
    public final long downloaded;
    public final String etag;

    public SavedState(long fileSize, long writtenEnd, long downloaded, String etag) {
        this.totalLength = fileSize;
        this.writtenEnd = writtenEnd;
        this.downloaded = downloaded;
        this.etag = etag;
    }
}
