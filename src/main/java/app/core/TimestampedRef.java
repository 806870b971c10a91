/*
 * Links a fixed TrackedItem with mutable start and end times, both -1 until assigned.
 */
package app.core;

public final class TimestampedRef {
    public long endTime;
    public final TrackedItem target;
    public long startTime;

    public TimestampedRef(TrackedItem trackedItem) {
        this.target = trackedItem;
        this.startTime = -1L;
        this.endTime = -1L;
    }
}
