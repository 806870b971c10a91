/*
 * Immutable holder tying an EntryKey to an int version and a long timestamp, set once at
 * construction.
 */
package app.core;

public final class Entry {
    public final EntryKey key;
    public final int version;
    public final long timestamp;

    public Entry(EntryKey key, int version, long timestamp) {
        this.key = key;
        this.version = version;
        this.timestamp = timestamp;
    }
}
