package app.core;

/**
 * What a TimestampedRef times.
 */
public interface TrackedItem {
}
