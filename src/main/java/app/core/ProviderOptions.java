package app.core;

/**
 * Options handed to a ProviderFactory2.
 */
public interface ProviderOptions {
}
