/*
 * Message type with two byte-string fields, header and body, which both start as ByteString.EMPTY;
 * its default instance is registered at class load and backs newBuilder and the dynamicMethod
 * dispatch.
 */
package app.core;

public final class SettingsMessage2 extends GeneratedMessageBase {
    private static final SettingsMessage2 DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Cached state that starts at 2; the default branch of dynamicMethod sets it to 1 when extra
     * is non-null, and to 0 otherwise.
     */
    private byte memoizedInitState = 2;
    private ByteString header;
    private ByteString body = header = ByteString.EMPTY;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase extra) {
        // The switch uses method - 1, so method 1 reads the cached state and method 6 returns the
        // default instance, while any method not listed, such as 2, goes to default.
        switch (method - 1) {
            case 0:
                return this.memoizedInitState;
            case 2:
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage2();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedInitState = extra == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public static void setHeader(SettingsMessage2 instance, ByteArray value) {
        // The setters mark which fields are present in bitField0, with the 1 bit for header and
        // the 2 bit for body.
        instance.bitField0 |= 1;
        instance.header = value;
    }

    public static void setBody(SettingsMessage2 instance, ByteArray value) {
        instance.bitField0 |= 2;
        instance.body = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        SettingsMessage2 defaultInstance = new SettingsMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage2.class, defaultInstance);
    }
}
