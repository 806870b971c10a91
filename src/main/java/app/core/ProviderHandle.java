package app.core;

/**
 * What a ProviderFactory2 creates.
 */
public interface ProviderHandle {
}
