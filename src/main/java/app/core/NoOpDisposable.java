/*
 * Shared singleton whose dispose does nothing and whose handleException returns false for every
 * cause. Its toString names it a non-disposable handle.
 */
package app.core;

public final class NoOpDisposable implements Disposable, ChildLink {
    public static final NoOpDisposable INSTANCE = new NoOpDisposable();

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean handleException(Throwable cause) {
        return false;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
