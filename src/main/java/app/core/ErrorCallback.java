package app.core;

/**
 * Where StringResultCallback's errors come through.
 */
public interface ErrorCallback {
}
