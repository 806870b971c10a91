package app.core;

/**
 * Writes its parameters into the given target (a Bundle for BundleTagger).
 */
public interface ParameterApplier {
    void applyTo(Object target);
}
