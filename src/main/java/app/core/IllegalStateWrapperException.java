/*
 * Wraps an IllegalStateException with its ErrorContext through ExceptionWrapper's constructor.
 */
package app.core;

public final class IllegalStateWrapperException extends ExceptionWrapper {
    public IllegalStateWrapperException(IllegalStateException illegalStateException, ErrorContext errorContext) {
        super(illegalStateException, errorContext);
    }
}
