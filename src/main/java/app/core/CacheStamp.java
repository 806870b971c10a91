/*
 * Immutable record of a millisecond time, an enabled flag and a count; the constructor takes the
 * count first.
 */
package app.core;

public final class CacheStamp {
    public final long timeMillis;
    public final boolean enabled;
    public final int count;

    public CacheStamp(int i, long j, boolean z) {
        this.timeMillis = j;
        this.enabled = z;
        this.count = i;
    }
}
