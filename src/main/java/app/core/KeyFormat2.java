/*
 * Message type holding two int fields, version as field 1 and keySize as field 2. One shared
 * default instance is registered with BaseOptions when the class loads. parseFrom decodes through
 * that default. dynamicMethod answers the base class's numbered requests: initialization status,
 * field layout, new instance, builder, default instance and parser.
 */
package app.core;

public final class KeyFormat2 extends BaseOptions {
    private static final KeyFormat2 DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile MessageParser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int keySize_;
    private int version_;

    static {
        KeyFormat2 defaultInstance = new KeyFormat2();
        DEFAULT_INSTANCE = defaultInstance;
        BaseOptions.registerDefault(KeyFormat2.class, defaultInstance);
    }

    public static KeyFormat2 parseFrom(CodedReader reader, ExtensionRegistry registry) throws ParseException2 {
        return (KeyFormat2) BaseOptions.parseMessage(DEFAULT_INSTANCE, reader, registry);
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (MethodIndex.toIndex(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keySize_"});
            case 3:
                return new KeyFormat2();
            case 4:
                return new BaseConfigExtension(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created at most once. The volatile field is read again under the
                // class lock, so threads racing here all get the same instance.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyFormat2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
