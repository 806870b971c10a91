/*
 * Message type holding two ints, value_ and number_, with one shared default instance registered
 * with ProxyDelegate when the class loads. Builders are created from that default instance, and
 * dynamicMethod answers numbered requests.
 */
package app.core;

public final class ValueMessage extends ProxyDelegate {
    private static final ValueMessage DEFAULT_INSTANCE;
    private int value_;
    private int number_;

    static {
        ValueMessage value2 = new ValueMessage();
        DEFAULT_INSTANCE = value2;
        ProxyDelegate.registerDefaultInstance(ValueMessage.class, value2);
    }

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setValue(ValueMessage ValueMessage, int i) {
        if (i != 1) {
            // Stores the input minus 2, so 3 becomes 1; an input of 1 only logs an error and
            // leaves value_ unchanged.
            ValueMessage.value_ = i - 2;
            return;
        }
        Logger2.error("Can't get the number of an unknown enum value.");
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setNumber(ValueMessage ValueMessage, int i) {
        ValueMessage.number_ = i;
    }

    @Override
    public final Object dynamicMethod(int i, ProxyDelegate ProxyDelegate) {
        // Request numbers are one-based: 4 maps to case 3 and returns a new empty message, while 6
        // returns the default instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final int getNumber() {
        int forNumber = ValueType.forNumber(this.value_);
        // A zero from ValueType.forNumber is reported as 1.
        if (forNumber == 0) {
            return 1;
        }
        return forNumber;
    }

    public final int getStoredNumber() {
        return this.number_;
    }
}
