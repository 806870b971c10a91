/*
 * Message type holding flags, a config and an attributes sub-message, registered with
 * ProxyDelegate through a shared default instance that the static initializer creates. The static
 * setters write fields directly. When a sub-message field is null, its getter falls back to that
 * sub-message's default instance. Building and parsing are both routed through the shared default
 * instance.
 */
package app.core;

public final class ProtoConfig extends ProxyDelegate {
    private int flags;
    private static final ProtoConfig DEFAULT_INSTANCE;
    private ConfigMessage config;
    private AttributesMessage attributes;

    static {
        ProtoConfig instance = new ProtoConfig();
        DEFAULT_INSTANCE = instance;
        ProxyDelegate.registerDefaultInstance(ProtoConfig.class, instance);
    }

    public static void setConfig(ProtoConfig message, ConfigMessage config) {
        message.config = config;
    }

    public static void setAttributes(ProtoConfig message, AttributesMessage attributes) {
        // getClass() throws NullPointerException on null, so attributes can never be set to null,
        // unlike config.
        attributes.getClass();
        message.attributes = attributes;
    }

    public static void setFlags(ProtoConfig message, int flags) {
        message.flags = flags;
    }

    public static ProtoConfigBuilder newBuilder() {
        return (ProtoConfigBuilder) ProtoConfig.DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoConfig parseFrom(ByteString bytes, ExtensionRegistryLite registry) {
        return (ProtoConfig) ProxyDelegate.parsePartialFrom(ProtoConfig.DEFAULT_INSTANCE, bytes, registry);
    }

    public final ConfigMessage getConfig() {
        ConfigMessage current = this.config;
        // A config that was never set, or was set to null, reads as ConfigMessage's default
        // instance rather than null.
        return current == null ? ConfigMessage.getDefaultInstance() : current;
    }

    public final AttributesMessage getAttributes() {
        AttributesMessage current = this.attributes;
        return current == null ? AttributesMessage.getDefaultInstance() : current;
    }

    public final int getFlags() {
        return this.flags;
    }

    @Override
    public final Object dynamicMethod(int i, ProxyDelegate other) {
        // Cases are shifted by one: i of 1 returns 1 as a byte, 3 returns message info, 4 a fresh
        // instance, 5 a builder and 6 the default instance; any other value, 2 included, returns
        // null.
        switch (i - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objArr = {"", "", ""};
                return new RawMessageInfo2(ProtoConfig.DEFAULT_INSTANCE, "", objArr);
            }
            case 3: {
                return new ProtoConfig();
            }
            case 4: {
                return new ProtoConfigBuilder(ProtoConfig.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoConfig.DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
