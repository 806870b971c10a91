package app.core;

/**
 * Marker of a list that can be made immutable (MutabilityGuardedList).
 */
public interface Modifiable {
}
