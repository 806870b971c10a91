/*
 * Holds one static flag, built at class load from a key string and true.
 */
package app.core;

public abstract class ClientSideJsFlags {
    public static final MasterKeyHolder CLIENT_SIDE_JS_FLAG;

    static {
        CLIENT_SIDE_JS_FLAG = MasterKeyHolder.createFlag("gads:clientside_javascript_flags:enabled", true);
    }
}
