/*
 * Holds four untyped fields that each method casts to the type it needs: the activity-facing
 * methods read cache as a CoinStoreActivity, while sendProgress reads it as a DownloadController.
 * stopAndHide and handleEvent close all dialogs and hide the overlay, with handleEvent first
 * applying or ending a sale timer chosen by the event name in source. sendProgress posts every
 * percent to the UI but forwards it to the extraction service at most once per second.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.SparseArray;
import android.view.View;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ComponentFactory
{
    public Object store = null;
    public Object cache = null;
    public Object extra = null;
    public Object source = null;

    public ComponentFactory() { }

    /**
     * Puts the first argument in cache and the trailing string in source, unlike the all-Object
     * overload below.
     */
    public ComponentFactory(Object o, Object o2, Object o3, String s) {
        this.cache = o;
        this.source = s;
        this.store = o2;
        this.extra = o3;
    }

    public void stopAndHide() {
        CoinStoreActivity activity = (CoinStoreActivity) this.cache;
        activity.dialogManager.dismissAll();
        activity.overlayView.setVisibility(View.GONE);
    }

    /**
     * Puts the first argument in source and the last in cache, so callers must order arguments to
     * suit the method that will read them.
     */
    public ComponentFactory(Object storeArg, Object extraArg, Object sourceArg, Object cacheArg) {
        this.source = storeArg;
        this.store = extraArg;
        this.extra = sourceArg;
        this.cache = cacheArg;
    }

    /**
     * Any event other than "start" or "end" changes nothing, but the finally block still closes
     * dialogs and hides the overlay.
     */
    public void handleEvent(String s) {
        CoinStoreActivity activity = (CoinStoreActivity) this.cache;
        String event = (String) this.source;
        try {
            if ((event).equals("start")) {
                activity.applySaleTimer(s, (String) this.store, (String) this.extra);
            } else if ((event).equals("end")) {
                StoreCardAdapter adapter = activity.coinAdapter;
                // Index 4 is cleared only when the list has at least five items, avoiding an
                // out-of-range access on shorter lists.
                if (4 < adapter.items.size()) {
                    ((CardItem) adapter.items.get(4)).saleLabel = null;
                    adapter.refreshItem(4);
                }
                activity.coinAdapter.setTimerText(null);
                activity.saleActive = false;
                // Removing the tick callback stops further scheduled timer updates after the sale
                // ends.
                IndexedRunnable tick = activity.saleTickRunnable;
                if (tick != null) {
                    activity.mainHandler.removeCallbacks(tick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toastPresenter.showMessage("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u062e\u0641\u06cc\u0641", false);
        } finally {
            activity.dialogManager.dismissAll();
            activity.overlayView.setVisibility(View.GONE);
        }
    }

    public void sendProgress(int percent) {
        DownloadController controller = (DownloadController) this.cache;

        // The UI update is posted on every call, before the throttle below.
        DownloadController.mainHandler.post(new ProgressUpdateTask(controller, percent, 2));

        long currentTime = System.currentTimeMillis();

        // With a last tick at 0 ms, a 50% call at 400 ms returns early, while a 100% call always
        // passes.
        if (percent < 100 && (currentTime - controller.lastTickTime < 1000L)) {
            return;
        }

        controller.lastTickTime = currentTime;

        Intent intent = new Intent(controller.hostActivity, ExtractForegroundService.class);
        intent.setAction("UPDATE_EXTRACT_PROGRESS");
        intent.putExtra("percent", percent);

        controller.startServiceSafely(intent);
    }
}
