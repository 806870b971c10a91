/*
 * Defines a message type on ProxyDelegate with one shared default instance, registered with the
 * base class in the static initializer. parseFrom passes that default, the stream and the registry
 * to parsePartialFrom and casts the result. getConfig never returns null: it falls back to the
 * ProtoSettings default.
 */
package app.core;

public final class ProtoMessage extends ProxyDelegate {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int bitField;
    private ByteString unknownFieldsCopy = ByteString.EMPTY;
    private ProtoSettings config;
    private ByteString unknownFields = ByteString.EMPTY;

    public static ProtoMessage parseFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) {
        return (ProtoMessage) parsePartialFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public final ProtoSettings getConfig() {
        ProtoSettings settings = this.config;
        return settings == null ? ProtoSettings.getDefaultInstance() : settings;
    }

    public final ByteString getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public final Object dynamicMethod(int method, ProxyDelegate visitor) {
        // The switch is on method minus one: 1 gives byte 1, 3 a RawMessageInfo2 over the default
        // instance, 4 a new empty message, 5 a MessageWrapper2 on the default, and 6 the default
        // itself; 2 and every other value give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                ProtoMessage protoMessage = DEFAULT_INSTANCE;
                Object[] objects = {"", "", "", ""};
                return new RawMessageInfo2(protoMessage, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new MessageWrapper2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        // This runs after DEFAULT_INSTANCE is assigned, because that field's initializer comes
        // earlier in the class body.
        ProxyDelegate.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    public final ByteString getUnknownFieldsCopy() {
        ByteString byteString = this.unknownFieldsCopy;
        return byteString;
    }
}
