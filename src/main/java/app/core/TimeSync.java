package app.core;

/**
 * Receives the signed server time from SignedRequestClient.fetchServerTime, on the main thread.
 */
public interface TimeSync {
    void onTimeReceived(String serverTime);

    void onRequestFailed();
}
