/*
 * Message holding a version, a params submessage and two byte fields, built around a shared
 * default instance that the static block registers with ProxyDelegate. Parsing, builder creation
 * and the runtime hooks in dynamicMethod all start from that default, and class initialization
 * sets it before any of them can run. Setters are static and take the target message.
 */
package app.core;

public final class SerializedKeyMessage extends ProxyDelegate {
    private static final SerializedKeyMessage DEFAULT_INSTANCE;
    /**
     * Byte fields start as pd4.EMPTY so their getters return a value even on a fresh message.
     */
    private pd4 primaryBytes = pd4.EMPTY;
    private KeyParams params;
    private pd4 secondaryBytes = pd4.EMPTY;
    private int version;

    public SerializedKeyMessage() {
    }

    static {
        SerializedKeyMessage defaultInstance = new SerializedKeyMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProxyDelegate.registerDefault(SerializedKeyMessage.class, defaultInstance);
    }

    public final int getVersion() {
        return this.version;
    }

    public static void clearVersion(SerializedKeyMessage message) {
        message.version = 0;
    }

    public final KeyParams getParams() {
        // An unset params field reads as the KeyParams default instance, never null.
        if (params == null) {
            return KeyParams.getDefaultInstance();
        }
        return params;
    }

    public static void setParams(SerializedKeyMessage message, KeyParams value) {
        // getClass dereferences value, so null throws NullPointerException before the field
        // changes.
        value.getClass();
        message.params = value;
    }

    public final pd4 getSecondaryBytes() {
        return secondaryBytes;
    }

    public static void setSecondaryBytes(SerializedKeyMessage message, LiteralBytes value) {
        message.secondaryBytes = value;
    }

    public final pd4 getPrimaryBytes() {
        return primaryBytes;
    }

    public static void setPrimaryBytes(SerializedKeyMessage message, LiteralBytes value) {
        message.primaryBytes = value;
    }

    public static SerializedKeyMessage parseFrom(pd4 data, yd4 extensionRegistry) {
        // Parsing starts from the default instance with the given extension registry, and the
        // result is cast back to this class.
        return (SerializedKeyMessage) parseBytes(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SerializedKeyMessageBuilder newBuilder() {
        return (SerializedKeyMessageBuilder) DEFAULT_INSTANCE.createBuilderInstance();
    }

    public static SerializedKeyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the message runtime's requests, selected by a one-based index.
    @Override
    public final Object dynamicMethod(int method, ProxyDelegate other) {
        // Worked example: method 4 hits case 3 and returns a fresh empty message, 5 returns a
        // builder over the default, and 6 returns the default itself; 1 returns the byte 1, and 2
        // or any value outside 1 to 6 returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SerializedKeyMessage();
            case 4:
                return new SerializedKeyMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
