package app.core;

/**
 * Base of StringResultCallback.
 */
public interface BaseCallback2 {
}
