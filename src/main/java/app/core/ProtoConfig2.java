/*
 * Protobuf-style message class whose behaviour is reached through newMessage. One shared default
 * instance is created and registered in the static block. Depending on the operation code,
 * newMessage returns that instance, a fresh instance, a builder or the schema info.
 */
package app.core;

public final class ProtoConfig2 extends GeneratedMessageBase {
    private static final ProtoConfig2 defaultInstance;
    private NestedMessage config;
    private int maxSize = 1000;

    private HeaderMessage header;
    private int count;

    // Dispatches on the requested message operation code
    @Override
    public final Object newMessage(int method, GeneratedMessageBase arg) {
        // Codes are shifted by one. Method 1 returns byte 1, 3 the schema info, 4 a new message, 5
        // a builder over the default instance and 6 the default instance itself. Method 2 and any
        // other code return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] fields = {"", "", FieldVerifier.INSTANCE, "", ""};
                ProtoConfig2 instance = ProtoConfig2.defaultInstance;
                return new RawMessageInfo(instance, "", fields);
            }
            case 3:
                return new ProtoConfig2();
            case 4:
                return new InstanceBuilder(ProtoConfig2.defaultInstance);
            case 5:
                return ProtoConfig2.defaultInstance;
            default:
                return null;
        }
    }

    static {
        // The instance is assigned before registration, so the registry never sees a null default.
        defaultInstance = new ProtoConfig2();
        GeneratedMessageBase.registerDefaultInstance(ProtoConfig2.class, defaultInstance);
    }
}
