/*
 * Bundles a configuration record's label, token, enabled flag and JSON body with its source's id
 * in final fields.
 */
package app.core;

import org.json.JSONObject;

public final class ConfigEntry {
    public final String sourceId;
    public final JSONObject json;
    public final String label;
    public final String token;
    public final boolean enabled;

    public ConfigEntry(String label, SourceInfo info, String token, JSONObject json, boolean enabled) {
        // Only the id is kept from info, so a null info throws here.
        this.sourceId = info.id;
        this.json = json;
        this.label = label;
        this.token = token;
        this.enabled = enabled;
    }
}
