package app.core;

/**
 * Holds a ResponseLogger and a ListenerWrapper in final fields.
 */
public final class DataPair {
    public final ResponseLogger first;
    public final ListenerWrapper second;

    public DataPair(ResponseLogger requestData, ListenerWrapper responseListener) {
        this.first = requestData;
        this.second = responseListener;
    }
}
