/*
 * Holds a script array as a list in which a null slot is a hole, and converts it by the script
 * rules. As a string it joins its slots with commas. As a number it goes through that string. As a
 * boolean it is always true.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A script array. Slots can be holes (never set); a hole reads as undefined and isPresent is false
 * for it.
 */
public class JsonArray extends JsonElement {
    /**
     * A null entry is a hole. set pads with nulls, and add can also store one.
     */
    private final List<JsonElement> slots = new ArrayList<>();

    public int length() {
        return slots.size();
    }

    public int size() {
        return slots.size();
    }

    public boolean isPresent(int index) {
        return index >= 0 && index < slots.size() && slots.get(index) != null;
    }

    public JsonElement get(int index) {
        JsonElement value = index >= 0 && index < slots.size() ? slots.get(index) : null;
        // Holes and out-of-range indices both read as EMPTY_VALUE, never as null.
        return value != null ? value : JsonElement.EMPTY_VALUE;
    }

    public JsonElement elementAt(int index) {
        return get(index);
    }

    /** Sets a slot, growing the array with holes when index is past the end. */
    public void set(int index, JsonElement value) {
        while (slots.size() <= index) {
            slots.add(null);
        }
        slots.set(index, value);
    }

    public void add(JsonElement value) {
        slots.add(value);
    }

    /** The indices from 0 to length - 1, holes included. */
    public Iterator<Integer> indices() {
        List<Integer> indices = new ArrayList<>(slots.size());
        for (int i = 0; i < slots.size(); i++) {
            indices.add(i);
        }
        return indices.iterator();
    }

    @Override public Double numberValue() {
        // An empty array gives 0 and more than one slot gives NaN. With one slot, a hole, null or
        // undefined joins to "" and so gives 0, text of true or false gives NaN, and anything else
        // defers to the element's own number.
        if (slots.isEmpty()) return 0.0;
        if (slots.size() != 1) return Double.NaN;
        String text = stringValue();
        if (text.isEmpty()) return 0.0;
        if (text.equals("true") || text.equals("false")) return Double.NaN;
        return get(0).numberValue();
    }

    @Override
    public String stringValue() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < slots.size(); i++) {
            if (i > 0) builder.append(',');
            JsonElement value = slots.get(i);
            // Holes, null and undefined add nothing between the commas, so slots 1, hole, 3 join
            // as "1,,3".
            if (value != null && !(value instanceof NullNode) && !(value instanceof UndefinedNode)) {
                builder.append(value.stringValue());
            }
        }
        return builder.toString();
    }

    @Override public Boolean booleanValue() { return true; }
    @Override public Object value() { return this; }
}
