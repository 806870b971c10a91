/*
 * Message type with a label string and an items list. Its single default instance is built and
 * registered with ProxyDelegate when the class loads. dynamicMethod hands the runtime that
 * instance, new instances, a builder or the schema.
 */
package app.core;

public final class ConfigMessage2 extends ProxyDelegate {
    public static final int TAG;
    private static final ConfigMessage2 DEFAULT_INSTANCE;

    private String label;
    private ProtoList items;

    static {
        ConfigMessage2 cp = new ConfigMessage2();
        TAG = 0;
        DEFAULT_INSTANCE = cp;
        ProxyDelegate.registerDefaultInstance(ConfigMessage2.class, cp);
    }

    /**
     * New instances start with an empty label and share ProtoArrayList.EMPTY as their items list.
     */
    public ConfigMessage2() {
        this.label = "";
        this.items = ProtoArrayList.EMPTY;
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ProtoList getItems() {
        return items;
    }

    // Answers the message runtime's requests by kind: init flag, schema, new instance, builder, default instance
    @Override
    public final Object dynamicMethod(int obj, ProxyDelegate cp2) {
        // The request code is shifted down by one, so code 3 selects case 2 and returns the
        // MessageInfo; code 2 and codes of 7 or more return null.
        switch (obj - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ConfigEntry.class});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
