package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** Reads a JSON body that the server sends for a key. */
public final class ChainSolver {
    /**
     * The token is the body itself, once it parses as JSON. A top-level object's numeric
     * "version" member is the body's version; a body without one has version -1, which the
     * callers' version checks skip.
     */
    public static TimedToken parseEntry(String body) {
        JsonElement json = JsonParser.parseString(body);
        long version = -1L;
        if (json.isJsonObject() && json.getAsJsonObject().has("version")
                && json.getAsJsonObject().get("version").isJsonPrimitive()
                && json.getAsJsonObject().getAsJsonPrimitive("version").isNumber()) {
            version = json.getAsJsonObject().get("version").getAsLong();
        }
        return new TimedToken(body, version);
    }
}
