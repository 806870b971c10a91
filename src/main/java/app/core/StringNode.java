package app.core;

/** A script string. As a number: "" is 0, a numeric text its value, anything else NaN. */
public final class StringNode extends JsonElement {
    public final String text;

    public StringNode(String text) {
        this.text = text;
    }

    @Override
    public Double numberValue() {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override public String stringValue() { return text; }
    @Override public Boolean booleanValue() { return !text.isEmpty(); }
    @Override public Object value() { return text; }
}
