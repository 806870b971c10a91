/*
 * Defines a message type with one string field, read through getLabel. A shared default instance
 * is built and registered with ProxyDelegate when the class loads. parseFrom then passes that
 * default to ProxyDelegate.parseMessage as the template, and invokeOperation answers the numbered
 * requests of the base class.
 */
package app.core;

public final class ConfigMessage extends ProxyDelegate {
    private String label_ = "";
    private static final ConfigMessage DEFAULT_INSTANCE;
    static {
        // Registration runs in the static block, so the default exists before parseFrom or
        // getDefaultInstance can run.
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProxyDelegate.registerDefault(ConfigMessage.class, defaultInstance);
    }

    public static ConfigMessage parseFrom(MessageSource source, ExtensionLookup extensions) {
        ProxyDelegate messageLite = ProxyDelegate.parseMessage(DEFAULT_INSTANCE, source, extensions);
        return (ConfigMessage) messageLite;
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object invokeOperation(int i, ProxyDelegate messageLite) {
        // Codes start at 1: 1 gives the byte 1, 3 gives the layout info, 4 a new empty instance, 5
        // a builder, and 6 the shared default. Code 2 and unknown codes give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final String getLabel() {
        return this.label_;
    }
}
