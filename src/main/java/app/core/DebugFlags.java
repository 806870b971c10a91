/*
 * Holds two static flag holders, each built once in the static initializer from a key string and
 * the value false.
 */
package app.core;

public abstract class DebugFlags {
    public static final MasterKeyHolder debugLoggingEnabled;
    public static final MasterKeyHolder debugInterceptWebView;

    static {
        debugLoggingEnabled = MasterKeyHolder.ofBoolean("gads:debug_logging_feature:enable", false);
        debugInterceptWebView = MasterKeyHolder.ofBoolean("gads:debug_logging_feature:intercept_web_view", false);
    }
}
