package app.core;

/**
 * The source a TimeRange lies in.
 */
public interface TimedSource {
}
