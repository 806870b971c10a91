/*
 * Turns ad, lifecycle, reward and task callbacks into debug log lines. Every callback except
 * onAdInfoChanged ends in dispatchEvent. That method writes one JSON record naming the callback
 * interface, the event, the single parent component and the event's parameters. The JSON is
 * written only while the LOG_AD_EVENTS debug flag is on. Separately, onAdRequest and onAdLoaded
 * share lastRequestTime to log request latency. That latency line is written whatever the flag
 * says.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

public final class AdEventLogger implements AppEventListener, AdRequestListener, AdClickListener, RewardedAdListener, AdImpressionListener, LifecycleListener, LoadedEventListener, AdFailureListener, TaskEventListener {
    public final AdDebugLogger logger;
    public final List components;
    /**
     * Monotonic elapsedRealtime of the most recent onAdRequest, in ms. It stays 0 until the first
     * request.
     */
    public long lastRequestTime;

    public AdEventLogger(AdDebugLogger logger, ParentComponent parentComponent) {
        this.logger = logger;
        // The component list always holds exactly this one parent, and its toString fills the
        // "components" array of every record.
        this.components = Collections.singletonList(parentComponent);
    }

    @Override
    public final void onAppEvent(String name, String data) {
        this.dispatchEvent(AppEventListener.class, "onAppEvent", name, data);
    }

    @Override
    public final void onTaskSucceeded(String taskId, Signal signal) {
        // The source becomes "Event-TaskListener". Only the task id is logged, and the signal is
        // dropped.
        this.dispatchEvent(TaskListener.class, "onTaskSucceeded", taskId);
    }

    @Override
    public final void onAdLoaded() {
        ServiceRegistry.INSTANCE.clock.getClass();
        // This uses elapsedRealtime, not wall time, so clock changes between request and load
        // cannot skew the latency. For example, a request at 10,000 and a load at 10,450 log "Ad
        // Request Latency : 450". If no request came first, the value is the full time since boot.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long l = this.lastRequestTime;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Ad Request Latency : ");
        stringBuilder.append(elapsedRealtime - l);
        // This line is written before the flag check in dispatchEvent, so latency is logged even
        // when event logging is off.
        FontProvider.logDebug(stringBuilder.toString());

        this.dispatchEvent(LoadedEventListener.class, "onAdLoaded");
    }

    @Override
    public final void onRewarded(RewardItem rewardItem, String level, String details) {
        this.dispatchEvent(RewardedAdListener.class, "onRewarded", rewardItem, level, details);
    }

    @Override
    public final void onAdOpened() {
        this.dispatchEvent(RewardedAdListener.class, "onAdOpened");
    }

    @Override
    public final void onPause(Context context) {
        this.dispatchEvent(LifecycleListener.class, "onPause", context);
    }

    @Override
    public final void onTaskFailed(Signal signal, String taskId, Throwable throwable) {
        // Only the throwable's simple class name is recorded, never its message, and the throwable
        // must not be null.
        this.dispatchEvent(TaskListener.class, "onTaskFailed", taskId, throwable.getClass().getSimpleName());
    }

    @Override
    public final void onTaskStarted(String taskId, Signal signal) {
        this.dispatchEvent(TaskListener.class, "onTaskStarted", taskId);
    }

    @Override
    public final void onTaskCreated(String taskId) {
        this.dispatchEvent(TaskListener.class, "onTaskCreated", taskId);
    }

    @Override
    public final void onAdRequest(AdRequestParams request) {
        ServiceRegistry.INSTANCE.clock.getClass();
        // This must run before onAdLoaded for the latency figure to measure this request.
        this.lastRequestTime = SystemClock.elapsedRealtime();

        this.dispatchEvent(AdRequestListener.class, "onAdRequest");
    }

    @Override
    public final void onAdFailedToLoad(AdErrorInfo error) {
        // The error must not be null. Its fields go into "params" in the order code, message,
        // domain.
        this.dispatchEvent(AdFailureListener.class, "onAdFailedToLoad", error.code, error.message, error.domain);
    }

    /**
     * Nothing is logged for configuration changes.
     */
    @Override
    public final void onAdInfoChanged(AdConfiguration adInfo) {
    }

    @Override
    public final void onRewardedVideoCompleted() {
        this.dispatchEvent(RewardedAdListener.class, "onRewardedVideoCompleted");
    }

    /**
     * Serializes one event as JSON and logs it verbosely with an "AD-DBG " prefix. For example,
     * onAdClicked with the flag on produces
     * {"timestamp":<ms>,"source":"Event-AdClickListener","event":"onAdClicked","components":["<parent>"],"params":[]}.
     */
    public final void dispatchEvent(Class callbackType, String eventName, Object... params) {
        List components = this.components;

        StringBuilder builder = new StringBuilder("Event-");
        String simpleName = callbackType.getSimpleName();
        builder.append(simpleName);
        String source = builder.toString();

        AdDebugLogger offensiveWrestler = this.logger;
        offensiveWrestler.getClass();

        Object enabled = DebugFlags.LOG_AD_EVENTS.get();
        // Returning here skips all JSON work, so a disabled flag costs only the source-string
        // build above.
        if(!(Boolean) enabled) return;

        offensiveWrestler.clock.getClass();
        // The record timestamp is wall-clock ms, unlike the monotonic latency clock.
        long timestamp = System.currentTimeMillis();

        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer);

        try {
            jsonWriter.beginObject();
            jsonWriter.name("timestamp").value(timestamp);
            jsonWriter.name("source").value(source);
            jsonWriter.name("event").value(eventName);

            jsonWriter.name("components").beginArray();
            for (Object component : components) {
                jsonWriter.value(component.toString());
            }
            jsonWriter.endArray();

            jsonWriter.name("params").beginArray();
            for (Object param : params) {
                // A null parameter becomes a JSON null, so the array keeps one slot per argument
                // in argument order.
                String value = param != null ? param.toString() : null;
                jsonWriter.value(value);
            }
            jsonWriter.endArray();

            jsonWriter.endObject();
            jsonWriter.flush();
            jsonWriter.close();
        } catch (IOException ex) {
            // If writing fails, the error is reported and whatever JSON was already written is
            // still logged below, possibly incomplete.
            FontProvider.reportError();
        }

        String message = "AD-DBG " + writer.toString();
        FontProvider.logVerbose(message);
    }

    @Override
    public final void onAdClicked() {
        this.dispatchEvent(AdClickListener.class, "onAdClicked");
    }

    @Override
    public final void onRewardedVideoStarted() {
        this.dispatchEvent(RewardedAdListener.class, "onRewardedVideoStarted");
    }

    @Override
    public final void onResume(Context context) {
        this.dispatchEvent(LifecycleListener.class, "onResume", context);
    }

    @Override
    public final void onDestroy(Context context) {
        this.dispatchEvent(LifecycleListener.class, "onDestroy", context);
    }

    @Override
    public final void onAdClosed() {
        this.dispatchEvent(RewardedAdListener.class, "onAdClosed");
    }

    @Override
    public final void onAdImpression() {
        this.dispatchEvent(AdImpressionListener.class, "onAdImpression");
    }

    @Override
    public final void onAdLeftApplication() {
        this.dispatchEvent(RewardedAdListener.class, "onAdLeftApplication");
    }
}
