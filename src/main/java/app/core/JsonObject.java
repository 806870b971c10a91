/*
 * Keeps a script object's named members in a LinkedHashMap so they stay in insertion order. It
 * converts like any script object: NaN as a number, "[object Object]" as a string, true as a
 * boolean.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** A script object: named members in insertion order. A missing member reads as undefined. */
public class JsonObject extends JsonElement {
    public final Map<String, JsonElement> members = new LinkedHashMap<>();

    public JsonElement member(String key) {
        JsonElement value = members.get(key);
        // A missing key, or one put with null, reads as EMPTY_VALUE.
        return value != null ? value : JsonElement.EMPTY_VALUE;
    }

    public void put(String key, JsonElement value) {
        members.put(key, value);
    }

    @Override public Double numberValue() { return Double.NaN; }
    @Override public String stringValue() { return "[object Object]"; }
    @Override public Boolean booleanValue() { return true; }
    @Override public Object value() { return this; }
}
