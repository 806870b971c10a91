/*
 * Loads a JSON config from the context once, at construction. createTask then wraps a kind-3
 * SourceSignal referring back to this source through DisplayUtil.immediate, under task type 46.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

public final class JsonConfigSource implements TaskProvider {
    public final JSONObject config;

    public JsonConfigSource(Context context) {
        this.config = BannerController.loadConfig(context);
    }

    @Override
    public final Ticket createTask() {
        return DisplayUtil.immediate(new SourceSignal(this, 3));
    }

    @Override
    public final int getTaskType() {
        return 46;
    }
}
