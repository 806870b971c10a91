/*
 * A message type whose dynamicMethod answers numbered ops from ProxyDelegate with a marker byte,
 * descriptor info, a new instance, a builder or the shared default. The static block creates that
 * default and registers it before any op returns it.
 */
package app.core;

public final class SettingsMessage extends ProxyDelegate {

    private static final SettingsMessage DEFAULT_INSTANCE;

    private int timeoutMs = 1000;

    private SettingsHeader header;

    private SettingsBody body;

    private int flags;

    public SettingsMessage() {
    }

    @Override
    public final Object dynamicMethod(int op, ProxyDelegate other) {
        // Subtracting one maps ops 1..6 to cases 0..5; any other op returns null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", TimeoutVerifier.INSTANCE, "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        SettingsMessage instance = new SettingsMessage();
        DEFAULT_INSTANCE = instance;
        ProxyDelegate.registerDefaultInstance(SettingsMessage.class, instance);
    }
}
