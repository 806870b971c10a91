package app.core;

/**
 * Gets the result of NetUtils.bindLicenseService on the main thread: 1 signed in to the market,
 * 2 not signed in, 3 the market's login service refused the bind, 4 failed or timed out.
 */
public interface LicenseListener {
    void onResult(int code);
}
