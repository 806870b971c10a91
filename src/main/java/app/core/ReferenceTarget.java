package app.core;

/**
 * What a ReferenceHolder holds.
 */
public interface ReferenceTarget {
}
