package app.core;

/**
 * The handle a Source is given and returns.
 */
public interface SourceHandle {
}
