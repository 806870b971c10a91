package app.core;

/**
 * A value of the small script runtime (AppUtils2.toJavaObject, jsonEquals, NetUtils.filterArray):
 * each kind of value converts itself to a number, a string and a boolean by the script rules.
 */
public abstract class JsonElement {
    public static final JsonElement NULL_VALUE = new NullNode();
    public static final JsonElement EMPTY_VALUE = new UndefinedNode();

    public abstract Double numberValue();

    public abstract String stringValue();

    public abstract Boolean booleanValue();

    /** The plain Java value held, for comparisons with Java objects. */
    public Object value() {
        return stringValue();
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
