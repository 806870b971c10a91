/*
 * Produces a typed binding from a context and a scope, and exposes its underlying value.
 */
package app.core;

public interface Loader {
    TypedItem createBinding(BindingContext context, BindingScope scope);

    Object getValue();
}
