package app.core;

/**
 * Offered an exception by a child; true when it handled it (NoOpDisposable never does).
 */
public interface ChildLink {
    boolean handleException(Throwable cause);
}
