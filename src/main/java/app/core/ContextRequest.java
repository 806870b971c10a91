/*
 * Request type that only passes its arguments to the shared base constructor.
 */
package app.core;

public final class ContextRequest extends RequestBase {
    public ContextRequest(RequestArgs args) {
        super(args);
    }
}
