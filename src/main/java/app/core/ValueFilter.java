package app.core;

/**
 * Says whether a value passes (NonNullFilter).
 */
public interface ValueFilter {
    boolean accept(Object input);
}
