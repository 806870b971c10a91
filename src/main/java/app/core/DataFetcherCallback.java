package app.core;

/** Receives a profile install result or diagnostic: the code and its optional data. */
public interface DataFetcherCallback {
    void onResult(int code, Object data);
}
