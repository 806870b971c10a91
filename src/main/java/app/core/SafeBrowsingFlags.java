/*
 * Holds one boolean flag, defaulting to false, registered under a safe-browsing debug key.
 */
package app.core;

public abstract class SafeBrowsingFlags {
    public static final MasterKeyHolder debugEnabled;

    static {
        debugEnabled = MasterKeyHolder.define("gads:safe_browsing:debug", false);
    }
}
