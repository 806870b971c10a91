package app.core;

/**
 * Told whether a coin update was stored.
 */
public interface CoinUpdateCallback {
    void onSuccess();

    void onFailure();
}
