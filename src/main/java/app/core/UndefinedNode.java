package app.core;

/** The script value undefined: NaN as a number, "undefined" as a string, false as a boolean. */
public final class UndefinedNode extends JsonElement {
    @Override public Double numberValue() { return Double.NaN; }
    @Override public String stringValue() { return "undefined"; }
    @Override public Boolean booleanValue() { return false; }
    @Override public Object value() { return null; }
}
