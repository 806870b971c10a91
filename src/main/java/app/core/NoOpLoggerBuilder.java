/*
 * Implements the record builder with no effect: each setter, start and finish ignore their input
 * and return this same instance, so call chains keep working. It reports itself disabled and
 * already complete, and build yields null, so callers must cope with a missing entry.
 */
package app.core;

public final class NoOpLoggerBuilder implements InitRecord {
    @Override
    public final InitRecord setName(String str) {
        return this;
    }

    @Override
    public final InitRecord setMessage(String str) {
        return this;
    }

    @Override
    public final InitRecord setCode(int i) {
        return this;
    }

    @Override
    public final InitRecord setFlag(boolean z) {
        return this;
    }

    @Override
    public final InitRecord start() {
        return this;
    }

    @Override
    public final InitRecord setTag(Tag tag) {
        return this;
    }

    @Override
    public final InitRecord setResponseInfo(ResponseInfoParcel responseInfoParcel) {
        return this;
    }

    @Override
    public final InitRecord setDetail(String str) {
        return this;
    }

    @Override
    public final InitRecord finish() {
        return this;
    }

    @Override
    public final InitRecord setError(Throwable th) {
        return this;
    }

    @Override
    public final synchronized boolean isEnabled() {
        return false;
    }

    @Override
    public final synchronized LogEntry build() {
        return null;
    }

    @Override
    public final synchronized boolean isComplete() {
        return true;
    }
}
