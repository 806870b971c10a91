package app.core;

/**
 * The source a SourceHolder keeps.
 */
public interface MediaSource {
}
