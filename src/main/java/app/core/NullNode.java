package app.core;

/** The script value null: 0 as a number, "null" as a string, false as a boolean. */
public final class NullNode extends JsonElement {
    @Override public Double numberValue() { return 0.0; }
    @Override public String stringValue() { return "null"; }
    @Override public Boolean booleanValue() { return false; }
    @Override public Object value() { return null; }
}
