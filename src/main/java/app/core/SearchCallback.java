package app.core;

/**
 * Marker for a search's callback (DimensionPair implements it).
 */
public interface SearchCallback {
}
