package app.core;

import android.content.Context;
import android.top.Ps2Games.Activityse.VideoGame;

import com.google.gson.JsonElement;

/**
 * Two roles, by constructor. With a context it is a screen's data repository: it holds the
 * AssetLoader that reads bundled files. With a target and a kind it is where a loaded document
 * goes: kind 26 is VideoGame's video list (an array of entries fills the list; a failure offers a
 * retry).
 */
public final class ConsentManager {
    public final Object target;
    public final int kind;
    public final AssetLoader assetLoader;

    public ConsentManager(Context context) {
        this.target = context;
        this.kind = -1;
        this.assetLoader = new AssetLoader(context);
    }

    public ConsentManager(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.assetLoader = null;
    }

    public final void onSuccess(JsonElement result) {
        if (kind != 26) {
            return;
        }
        VideoGame activity = (VideoGame) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.dialogManager.hideConnectingDialog();
        // Anything but an array is taken as a failed load.
        if (result == null || !result.isJsonArray()) {
            onError(new IllegalStateException("video list is not an array"));
            return;
        }
        activity.uriList.clear();
        for (JsonElement item : result.getAsJsonArray()) {
            if (item.isJsonObject()) {
                activity.uriList.add(item.getAsJsonObject());
            }
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    public final void onError(Throwable error) {
        if (kind != 26) {
            return;
        }
        VideoGame activity = (VideoGame) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.dialogManager.hideConnectingDialog();
        activity.dialogManager.showRetryDialog(new ClickDispatcher(this, 19));
    }
}
