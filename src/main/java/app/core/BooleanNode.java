package app.core;

/** A script boolean: 1 or 0 as a number, "true" or "false" as a string. */
public final class BooleanNode extends JsonElement {
    public final boolean flag;

    public BooleanNode(boolean flag) {
        this.flag = flag;
    }

    @Override public Double numberValue() { return flag ? 1.0 : 0.0; }
    @Override public String stringValue() { return flag ? "true" : "false"; }
    @Override public Boolean booleanValue() { return flag; }
    @Override public Object value() { return flag; }
}
