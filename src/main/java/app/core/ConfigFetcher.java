/*
 * Keeps one mutable ConfigState that each onUpdate overwrites with a validity flag, an
 * elapsed-realtime timestamp and the update itself. While isReady is true, every update is
 * serialized to JSON at once. A TaskDispatcher2 carrying this fetcher and the JSON is then queued
 * on the executor, but only when a callback is set.
 */
package app.core;

import android.os.SystemClock;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records config updates and, once ready, serializes the current state and
 * hands it off on the executor.
 */
public final class ConfigFetcher implements UpdateListener {

    public final Executor executor;
    public final JsonSerializer jsonSerializer;
    public final DefaultHolder2 timeSource;
    public final ConfigState configState;
    public ConfigCallback callback;
    public boolean isReady = false;
    public boolean isDisabled = false;


    public ConfigFetcher(Executor executor, JsonSerializer jsonSerializer, DefaultHolder2 timeSource) {
        this.configState = new ConfigState();
        this.executor = executor;
        this.jsonSerializer = jsonSerializer;
        this.timeSource = timeSource;
    }

    @Override
    public void onUpdate(ConfigUpdate update) {
        // Valid only when the fetcher is not disabled and the update itself reports a change.
        configState.valid = !isDisabled && update.changed;
        configState.fetchedAtMs = SystemClock.elapsedRealtime();
        configState.update = update;
        if (isReady) {
            sendConfig();
        }
    }

    public void sendConfig() {
        try {
            final JSONObject json = jsonSerializer.serialize(configState);
            if (callback != null) executor.execute(new TaskDispatcher2(this, 29, json));
        } catch (JSONException ignored) {
            // A serialization failure is reported and nothing is dispatched for this state.
            Config.reportError();
        }
    }

}
