package app.core;

/**
 * A binding that a Loader creates.
 */
public interface TypedItem {
}
