/*
 * Protocol-buffer-style message holding a key size as field 1 and a nested parameters message as
 * field 2. A shared default instance is created and registered when the class loads, and parseFrom
 * parses against that default instance. dynamicMethod answers the runtime's requests for new
 * instances, the field layout, a builder, the default instance and the parser.
 */
package app.core;

public final class KeyFormat extends app.core.BaseOptions {
    private static final app.core.KeyFormat DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    private static volatile app.core.MessageParser PARSER;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private int keySize_;
    private app.core.KeyParams params_;

    static {
        var defaultInstance = new app.core.KeyFormat();
        DEFAULT_INSTANCE = defaultInstance;
        app.core.BaseOptions.registerDefaultInstance(app.core.KeyFormat.class, defaultInstance);
    }

    public static app.core.KeyFormat parseFrom(app.core.CodedReader input, app.core.ExtensionLookup registry) throws app.core.MessageParseException {
        return (app.core.KeyFormat) app.core.BaseOptions.parsePartialFrom(app.core.KeyFormat.DEFAULT_INSTANCE, input, registry);
    }

    public final app.core.KeyParams getParams() {
        // Unset params fall back to KeyParams' shared default instance.
        app.core.KeyParams params = this.params_;
        if (params == null) {
            params = app.core.KeyParams.getDefaultInstance();
        }

        return params;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    @java.lang.Override // app.core.BaseOptions
    public final Object dynamicMethod(int method) {
        // method is first mapped to an ordinal. Case 0 returns byte 1, case 1 returns null, and
        // any ordinal outside 0 to 6 throws UnsupportedOperationException.
        switch (app.core.MethodIndex.ordinalOf(method)) {
            case 1: {
                return null;
            }
            case 2: {
                // The field name array lists the two backing fields in field-number order,
                // keySize_ then params_.
                return new app.core.FieldLayout(app.core.KeyFormat.DEFAULT_INSTANCE, "", new Object[]{"keySize_", "params_"});
            }
            case 3: {
                return new app.core.KeyFormat();
            }
            case 4: {
                return new app.core.BaseConfigExtension(app.core.KeyFormat.DEFAULT_INSTANCE);
            }
            case 5: {
                return app.core.KeyFormat.DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is created lazily with double-checked locking. The volatile read
                // skips locking once a parser exists, and the second read inside the lock stops
                // two threads from each creating one.
                app.core.MessageParser parser = app.core.KeyFormat.PARSER;
                if (parser == null) {
                    synchronized (app.core.KeyFormat.class) {
                        parser = app.core.KeyFormat.PARSER;
                        if (parser == null) {
                            parser = new app.core.DefaultMessageParser();
                            app.core.KeyFormat.PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case 0: {
                return ((byte) 1);
            }
        }

        throw new UnsupportedOperationException();
    }
}
