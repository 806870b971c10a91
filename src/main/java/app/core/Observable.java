package app.core;

/**
 * The observable session info of a PlaybackSession.
 */
public interface Observable {
}
