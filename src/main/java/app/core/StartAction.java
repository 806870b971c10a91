package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.Splashactivity;

import com.google.gson.JsonElement;

/**
 * Receives a loaded JSON document (through ConfigCallback 13) or the store's update check.
 * 18: the splash's remote config (the discount window); 12: GMddd's catalogue, built on the UI
 * thread by DispatchRunnable 5; 19: the Bazaar update check reported to its UpdateCallback;
 * 28: no target.
 */
public final class StartAction {
    public final Object activity;
    public final int kind;

    public StartAction(int kind) {
        this(null, kind);
    }

    public StartAction(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onSuccess(JsonElement result) {
        switch (kind) {
            case 18: {
                Splashactivity splash = (Splashactivity) activity;
                String start = ConfigCallback.lastString(result, "discount_start_time");
                String end = ConfigCallback.lastString(result, "discount_end_time");
                String startTime = start;
                String endTime = end;
                splash.runOnUiThread(() -> {
                    splash.discountStartTime = startTime;
                    splash.discountEndTime = endTime;
                    splash.discountStatus = (startTime == null || endTime == null || "0".equals(endTime)) ? "end" : "start";
                    splash.canProceed = true;
                    splash.tryProceed();
                });
                return;
            }
            case 12: {
                GMddd menu = (GMddd) activity;
                if (result == null || !result.isJsonObject()) {
                    showError(null);
                    return;
                }
                menu.runOnUiThread(new DispatchRunnable(this, 5, result.getAsJsonObject()));
                return;
            }
            default:
                return;
        }
    }

    public final void onError(Throwable error) {
        switch (kind) {
            case 12:
                ((GMddd) activity).runOnUiThread(new DispatchRunnable(this, 23, error));
                return;
            case 19:
                showError(error.getMessage());
                return;
            default:
                // 18: the splash's 5 s fallback (SplashRunnable 0) starts the menu without the config.
                return;
        }
    }

    public final void showError(String message) {
        switch (kind) {
            case 12:
                ((GMddd) activity).showConnectionError();
                return;
            case 19:
                UpdateChecker.checkRunning = false;
                ((UpdateCallback) activity).onUpdateChecked(false);
                return;
            default:
                return;
        }
    }

    /** Kind 19: the store reported an update for this app. */
    public final void execute() {
        if (kind == 19) {
            UpdateChecker.checkRunning = false;
            ((UpdateCallback) activity).onUpdateChecked(true);
        }
    }
}
