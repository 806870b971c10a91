package app.core;

/**
 * Marker that BaseListener implements; it declares nothing.
 */
public interface Releasable {
}
