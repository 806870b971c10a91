package app.core;

/**
 * The payload a SourceHolder keeps with its source.
 */
public interface ResponsePayload {
}
