/*
 * Holds a ResponseType and a LifecycleInfo in final fields that are set once by the constructor.
 */
package app.core;

public final class ResultPair {
    public final ResponseType first;
    public final LifecycleInfo second;

    public ResultPair(ResponseType first, LifecycleInfo second) {
        this.first = first;
        this.second = second;
    }
}
