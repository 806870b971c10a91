package app.core;

/**
 * Something that can be disposed of (NoOpDisposable does nothing).
 */
public interface Disposable {
    void dispose();
}
