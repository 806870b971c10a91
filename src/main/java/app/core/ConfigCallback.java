/*
 * Routes a finished load to the screen that asked for it, choosing by the kind fixed at
 * construction. onSuccess acts for kinds 13, 17 and 21, onError only for 13, and onUpdateChecked
 * only for 22; any other kind returns without effect. lastString reads one value out of the config
 * array for the main menu.
 */
package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Where a loaded JSON document goes (ResponseHandler 2 hands it over): 13 passes it to its
 * StartAction, 17 gives the main menu the config's discount window, 21 is the coin store's
 * remote config. 22 is the splash's store update check.
 */
public final class ConfigCallback implements UpdateCallback {
    /**
     * Cast to the class its kind names when a result arrives, so the two fields must be chosen as
     * a pair.
     */
    public final Object target;
    public final int kind;

    public ConfigCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * The config is an array of objects; for key, the last entry that carries a non-null value
     * wins. Null when none does.
     */
    public static String lastString(JsonElement config, String key) {
        // Overwritten at every matching entry, so the last one wins: for
        // [{"k":"a"},{"k":null},{"k":"b"}] the result is "b", and the null entry does not clear
        // "a" on the way.
        String value = null;
        if (config != null && config.isJsonArray()) {
            JsonArray entries = config.getAsJsonArray();
            for (int i = 0; i < entries.size(); i++) {
                if (!entries.get(i).isJsonObject()) continue;
                JsonObject entry = entries.get(i).getAsJsonObject();
                if (entry.has(key) && !entry.get(key).isJsonNull()) {
                    // Numbers and booleans come back as their text, so an end time of 0 reads as
                    // "0".
                    value = entry.get(key).getAsString();
                }
            }
        }
        return value;
    }

    public final void onSuccess(JsonElement result) {
        switch (kind) {
            case 17: {
                MainActivity menu = (MainActivity) target;
                // A menu that is closing gets no fields set and no timer started.
                if (menu.isFinishing() || menu.isDestroyed()) {
                    return;
                }
                menu.discountStartTime = lastString(result, "discount_start_time");
                menu.discountEndTime = lastString(result, "discount_end_time");
                // For start "100" and end "200" the status is "start"; for end "0", or either time
                // missing, it is "end". All three fields are set before the timer starts.
                menu.discountStatus = (menu.discountStartTime == null || menu.discountEndTime == null
                        || "0".equals(menu.discountEndTime)) ? "end" : "start";
                menu.startDiscountTimer();
                return;
            }
            case 13:
                ((StartAction) target).onSuccess(result);
                return;
            case 21: {
                CoinStoreActivity store = (CoinStoreActivity) target;
                // A null or non-array result leaves the store's config as it was.
                if (result != null && result.isJsonArray()) {
                    store.parseRemoteConfig(result.getAsJsonArray());
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * For kinds 17 and 21 a failed load is ignored, so the menu and store keep whatever values
     * they already had.
     */
    public final void onError(Throwable error) {
        switch (kind) {
            case 13:
                ((StartAction) target).onError(error);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUpdateChecked(boolean updateAvailable) {
        if (kind == 22) {
            Splashactivity splash = (Splashactivity) target;
            splash.storeUpdateAvailable = updateAvailable;
            // The static flag mirrors the result, so other code sees the same answer the splash
            // got.
            UpdateChecker.updateInProgress = updateAvailable;
            // Ads are enabled whether or not an update was found, then the splash tries to move
            // on.
            splash.adsEnabled = true;
            splash.tryProceed();
        }
    }
}
