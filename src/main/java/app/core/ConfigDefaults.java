/*
 * Builds a default ConfigMessage once, at class load, from a cleared builder with only its code
 * set.
 */
package app.core;

public final class ConfigDefaults {
    public static final ConfigMessage defaultConfig;

    static {
        ProxyWrapper builder = ConfigMessage.newBuilder();
        builder.clear();
        ConfigMessage.setCode((ConfigMessage) builder.message, "E");
        ConfigMessage config = (ConfigMessage) builder.build();
        defaultConfig = config;
    }
}
