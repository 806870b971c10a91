package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Variable scope of the script runtime. A lookup walks up to the parent scopes; an assignment
 * changes the scope that holds the name, else this one. holder is the evaluator the scope runs in.
 */
public class ScriptContext {
    public final ScriptContext parent;
    public Object holder;
    private final Map<String, JsonElement> variables = new HashMap<>();

    public ScriptContext(ScriptContext parent, Object holder) {
        this.parent = parent;
        this.holder = holder;
    }

    public JsonElement lookup(String name) {
        for (ScriptContext scope = this; scope != null; scope = scope.parent) {
            JsonElement value = scope.variables.get(name);
            if (value != null) {
                return value;
            }
        }
        return JsonElement.EMPTY_VALUE;
    }

    public void assign(String name, JsonElement value) {
        for (ScriptContext scope = this; scope != null; scope = scope.parent) {
            if (scope.variables.containsKey(name)) {
                scope.variables.put(name, value);
                return;
            }
        }
        variables.put(name, value);
    }
}
