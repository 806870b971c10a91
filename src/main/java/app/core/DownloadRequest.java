package app.core;

/**
 * A file to download, from an item's links: size (0 when unknown), url, file name and target path
 * inside the data folder.
 */
public final class DownloadRequest {
    public long size;
    public String url;
    public String name;
    public String path;
}
