/*
 * Reads one JSON object from the reader through ThemeUtils.readJson and keeps it whole. It also
 * pulls out ad_html, ad_base_url and the ad_json object, and each is null when its key is missing.
 */
package app.core;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse {
    public final String html;
    public final String baseUrl;
    public final JSONObject adJson;
    public final JSONObject json;

    public AdResponse(JsonReader reader) throws IOException, JSONException {
        this.json = ThemeUtils.readJson(reader);
        this.html = this.json.optString("ad_html", null);
        this.baseUrl = json.optString("ad_base_url", null);
        this.adJson = json.optJSONObject("ad_json");
    }
}
