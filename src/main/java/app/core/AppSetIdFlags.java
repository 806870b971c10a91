package app.core;

/**
 * Flags for the app set id info timeout.
 */
public abstract class AppSetIdFlags {
    /**
     * Boolean flag for the app set id timeout, off by default.
     */
    public static final ButtonSpec appSetIdTimeoutEnabled =
            ButtonSpec.ofBoolean("gads:timeout_for_app_set_id_info_gmscore:enabled", false);
    /**
     * Timeout in milliseconds, 2000 by default.
     */
    public static final ButtonSpec appSetIdTimeoutMillis =
            ButtonSpec.ofLong("gads:timeout_for_app_set_id_info_gmscore:millis", 2000L);
}
