/*
 * Counts events for one key, backed by a PrefsStore. On the first record call it takes the stored
 * count, or resets the count when the stored time is older than the configured maximum age. Each
 * counted call then bumps the counters and works out the time since the first event. rollback
 * undoes one increment when its flag is on. Changes happen under lock, and store fields are read
 * under the store's own lock after ensureLoaded.
 */
package app.core;

public final class ThrottleState {
    public final String key;
    public final PrefsStore store;
    /**
     * -1 means no event has been recorded yet. eventCount and pendingCount start at -1, so the
     * first counted event makes them 0.
     */
    public long lastTime = -1;
    public long startTime = -1;
    public int eventCount = -1;
    public int pendingCount = -1;
    public long elapsed = 0;
    public int retries = 0;
    public final Object lock = new Object();
    public int flags = 0;

    public ThrottleState(String key, PrefsStore store) {
        this.key = key;
        this.store = store;
    }

    public final void record(RequestParams tracker, long now) {
        synchronized(this.lock) {
            this.store.ensureLoaded();
            long savedTime;
            synchronized (this.store.lock) {
                savedTime = this.store.savedTime;
            }

            long currentTime = System.currentTimeMillis();
            // First call only: seed the pending count, then set both timestamps to now.
            if (startTime == -1) {
                // A stored count older than the configured age is discarded
                if (currentTime - savedTime > ((Long) ConfigRegistry.instance.reader.get(ConfigFlags.maxStoredAge))) {
                    pendingCount = -1;
                } else {
                    this.store.ensureLoaded();
                    int savedCount;
                    synchronized (this.store.lock) {
                        savedCount = this.store.savedCount;
                    }
                    pendingCount = savedCount;
                }
                startTime = now;
                lastTime = now;
            } else {
                lastTime = now;
            }

            // Unless alwaysCount is set, a request whose "gw" extra is 1 updates the timestamps
            // but is not counted. A missing extra defaults to 2, so it is counted.
            if (!(Boolean) ConfigRegistry.instance.reader.get(ConfigFlags.alwaysCount) && tracker.extras.getInt("gw", 2) == 1) {
                return;
            }

            eventCount = eventCount + 1;

            // A count of 0 after the increment is a fresh start (from -1): elapsed resets and the
            // current time is stored as the first event. Example: a stored count of 4 becomes 5,
            // and elapsed becomes now minus the stored first-event time.
            if (++pendingCount == 0) {
                elapsed = 0;
                this.store.setFirstEventTime(currentTime);
            } else {
                this.store.ensureLoaded();
                long firstEventTime;
                synchronized (this.store.lock) {
                    firstEventTime = this.store.firstEventTime;
                }
                elapsed = currentTime - firstEventTime;
            }
        }
    }

    public final void rollback() {
        // Undoes one increment of both counters only when the flag is on. There is no floor, so
        // calling it without a matching record can push the counters below -1.
        if ((Boolean) AdRequestFlags.separateUrlGeneration.getValue()) {
            synchronized(this.lock) {
                eventCount = eventCount - 1;
                pendingCount = pendingCount - 1;
            }
        }
    }
}
