package app.core;

/**
 * Pairs a value with an int code.
 */
public final class ValueHolder {
    public final Object value;
    public final int   code;

    /**
     * The delegate is kept, as given, in the Object-typed value field.
     */
    public ValueHolder(int code, ProxyDelegate delegate) {
        this.value = delegate;
        this.code  = code;
    }
}
