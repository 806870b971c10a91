package app.core;

/**
 * A source that DelegatingLabel shows through toString.
 */
public interface ValueSource {
}
