package app.core;

/**
 * The scope a Loader creates a binding for.
 */
public interface BindingScope {
}
