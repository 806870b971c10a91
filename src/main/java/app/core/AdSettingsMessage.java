/*
 * Lite message type whose shared default instance is created and registered once in the static
 * initializer, then handed out by dispatch.
 */
package app.core;

public final class AdSettingsMessage extends LiteMessage {
    private static final AdSettingsMessage DEFAULT_INSTANCE;
    private int bitField;
    private String name = "";
    private String description = "";

    static {
        AdSettingsMessage adSettingsMessage = new AdSettingsMessage();
        DEFAULT_INSTANCE = adSettingsMessage;
        LiteMessage.registerDefaultInstance(AdSettingsMessage.class, adSettingsMessage);
    }

    public final String getName() {
        return this.name;
    }

    /**
     * The operation code is shifted down by one. Operation 1 returns byte 1, 3 the raw message
     * info, 4 a fresh instance, 5 a builder over the default and 6 the default itself; anything
     * else, including 2, throws NullPointerException through throw null.
     */
    @Override
    public final Object dispatch(int operation) {
        int i = operation - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i != 2) {
            if (i != 3) {
                if (i == 4) {
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                if (i != 5) {
                    throw null;
                }
                return DEFAULT_INSTANCE;
            }
            return new AdSettingsMessage();
        }
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }
}
