/*
 * Memoizes the delegate provider's ticket for a fixed duration. createTask returns the cached
 * ticket while its entry has not expired. Otherwise it asks the delegate for a new ticket and
 * stores it in an atomic reference.
 */
package app.core;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

public final class CachedTaskSource implements TaskProvider {
    public final TaskProvider delegate;
    public final long durationMillis;
    public final ElapsedClock clock;
    public final AtomicReference cache = new AtomicReference();

    public CachedTaskSource(TaskProvider delegate, long durationMillis, ElapsedClock clock) {
        this.clock = clock;
        this.delegate = delegate;
        this.durationMillis = durationMillis;
    }

    @Override
    public final Ticket createTask() {
        TimedEntry entry = (TimedEntry) this.cache.get();
        if (entry != null) {
            long expiresAt = entry.expiresAt;
            // Expiry is checked against SystemClock.elapsedRealtime here, not the injected clock.
            // An entry whose expiresAt equals the current time is still served.
            if (expiresAt >= SystemClock.elapsedRealtime()) {
                return entry.item;
            }
        }
        // TimedEntry receives the duration and the clock, and its expiresAt is the value the check
        // above reads on later calls.
        TimedEntry freshEntry = new TimedEntry(this.delegate.createTask(), this.durationMillis, this.clock);
        this.cache.set(freshEntry);
        return freshEntry.item;
    }

    @Override
    public final int getTaskType() {
        return 16;
    }
}
