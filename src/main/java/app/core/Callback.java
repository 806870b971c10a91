/*
 * Single-method interface for handing one value back to a caller.
 */
package app.core;

public interface Callback {
    void invoke(Object value);
}
