/*
 * Plain mutable holder of three boolean flags and a retry counter, all starting at false or 0,
 * with no synchronization.
 */
package app.core;

public final class ProcessingFlags {
    public boolean cancelled;
    public boolean enabled;
    public boolean ready;
    public int retryCount;
}
