package app.core;

import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.view.View;

import com.google.gson.JsonElement;

/**
 * Where a loaded JSON page goes (ResponseHandler 2 hands it over). Kind 1 is the tutorial video
 * list of VideoGameSetting: an array of video entries fills the list; an error shows the retry
 * state.
 */
public final class PageCallback {
    public final Object target;
    public final int kind;

    public PageCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void onSuccess(JsonElement result) {
        if (kind != 1) {
            return;
        }
        VideoGameSetting activity = (VideoGameSetting) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.prefsHelper.dismissAll();
        // Anything but an array is taken as a failed load.
        if (result == null || !result.isJsonArray()) {
            onError(new IllegalStateException("video list is not an array"));
            return;
        }
        activity.gameItems.clear();
        for (JsonElement item : result.getAsJsonArray()) {
            if (item.isJsonObject()) {
                activity.gameItems.add(item.getAsJsonObject());
            }
        }
        if (activity.gameAdapter != null) {
            activity.gameAdapter.notifyDataSetChanged();
        }
    }

    public final void onError(Throwable error) {
        if (kind != 1) {
            return;
        }
        VideoGameSetting activity = (VideoGameSetting) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.prefsHelper.dismissAll();
        NetworkHelper retryState = activity.networkHelper;
        if (retryState != null && retryState.stateView != null) {
            ((View) retryState.stateView).setVisibility(View.VISIBLE);
        }
    }
}
