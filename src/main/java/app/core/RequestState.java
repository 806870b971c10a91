/*
 * Holds a request's tag, options and dispatcher, plus a settable StreamSink. It also holds two
 * HashCodeCallback objects, made with modes 0 and 1, that both point back at this state.
 */
package app.core;

public final class RequestState {
    public final String tag;
    public final RequestOptions options;
    public final RequestDispatcher dispatcher;

    public final HashCodeCallback onStart = new HashCodeCallback(this, 0);
    public final HashCodeCallback onStop = new HashCodeCallback(this, 1);
    public StreamSink sink;

    public RequestState(String str, RequestOptions requestOptions, RequestDispatcher requestDispatcher) {
        this.tag = str;
        this.options = requestOptions;
        this.dispatcher = requestDispatcher;
    }
}
