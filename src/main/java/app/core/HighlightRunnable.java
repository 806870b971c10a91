package app.core;

import android.content.SharedPreferences;
import android.top.Ps2Games.Activityse.MainActivity;
import android.view.View;

/**
 * Posted guide and layout steps. 19: once the main menu is laid out, the first-run guide
 * (ActivityTaskRunnable 2) starts, unless it was done, is showing, or a permission prompt is up.
 */
public final class HighlightRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public HighlightRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19: {
                MainActivity activity = (MainActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (activity.layoutLocked || activity.layoutPendingPermission) return;
                SharedPreferences guidePrefs = activity.getSharedPreferences("guide", MainActivity.MODE_PRIVATE);
                if (guidePrefs.getBoolean("done_v1", false)) return;
                View firstTile = activity.menuTiles[0];
                // The guide points at the tiles, so it waits until they have a size.
                if (firstTile == null || firstTile.getWidth() == 0) {
                    View content = activity.findViewById(android.top.Ps2Games.R.id.menuContent);
                    if (content != null) {
                        content.removeCallbacks(this);
                        content.postDelayed(this, 100);
                    }
                    return;
                }
                activity.runWhenStarted(new ActivityTaskRunnable(activity, 2), 10);
                return;
            }
            default:
                return;
        }
    }
}
