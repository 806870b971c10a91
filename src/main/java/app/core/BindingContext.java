package app.core;

/**
 * The context a Loader creates a binding in.
 */
public interface BindingContext {
}
