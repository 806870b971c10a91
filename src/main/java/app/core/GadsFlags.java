/*
 * Declares five flag definitions, each with a key and a default value. The three persistence
 * switches default to true, "gads:js_flags:mf" defaults to false, and the update interval defaults
 * to 43200000.
 */
package app.core;

public abstract class GadsFlags {
    public static final ButtonSpec jsFlagsMf = ButtonSpec.ofBoolean("gads:js_flags:mf", false);
    public static final ButtonSpec jsFlagsUpdateInterval = ButtonSpec.ofLong("gads:js_flags:update_interval", 43200000L);
    public static final ButtonSpec persistArs = ButtonSpec.ofBoolean("gads:persist_js_flag:ars", true);
    public static final ButtonSpec persistAs = ButtonSpec.ofBoolean("gads:persist_js_flag:as", true);
    public static final ButtonSpec persistScar = ButtonSpec.ofBoolean("gads:persist_js_flag:scar", true);
}
