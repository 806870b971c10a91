package app.core;

import java.util.HashMap;
import java.util.Map;

/** A command known by its numeric id (AppUtils2.findCommand); each new type registers itself. */
public final class CommandType {
    public static final Map<Integer, CommandType> byId = new HashMap<>();

    public final int id;
    public final String name;

    public CommandType(int id, String name) {
        this.id = id;
        this.name = name;
        synchronized (byId) {
            byId.put(id, this);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
