package app.core;

import android.content.Context;

/**
 * Loads the app's remote config (a JSON array of entries such as discount_start_time and
 * discount_end_time) from the server through the RemoteJsonCache, and hands the parsed document
 * to a ConfigCallback. Other screens use the same cache for their own JSON files.
 */
public final class ConfigLoader {
    public static final String CONFIG_KEY = "ps2/ps2gamesv100022/config.json";

    public final Context context;
    public final RemoteJsonCache cache;

    public ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
        this.cache = new RemoteJsonCache(this.context);
    }

    public final void load(StartAction action) {
        load(new ConfigCallback(action, 13));
    }

    public final void load(ConfigCallback callback) {
        // As for every JSON file: ResponseHandler 2 parses the text, 4 delivers on the main thread.
        cache.load(CONFIG_KEY, new ResponseHandler(new ResponseHandler(callback, 2), 4));
    }
}
