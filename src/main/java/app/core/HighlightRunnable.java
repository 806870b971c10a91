package app.core;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;

/**
 * Posted guide and layout steps. 19: once the main menu is laid out, the first-run guide
 * (ActivityTaskRunnable 2) starts, unless it was done, is showing, or a permission prompt is up.
 * 13 and 12: a guide overlay (main menu, catalogue) shows its current step once its target has
 * been laid out, retrying every 100 ms (the catalogue's up to 20 times). 11: the catalogue list
 * shows the section its tabs settled on. 15: the detail sheet's player overlays follow the
 * playback state every 500 ms while a video is prepared.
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
            case 13: {
                GuideOverlayFragmentMA fragment = (GuideOverlayFragmentMA) target;
                if (!fragment.isAdded() || fragment.guideView == null) return;
                Rect bounds = fragment.getStepTargetBounds(fragment.step);
                if (bounds == null) {
                    fragment.handler.postDelayed(this, 100);
                    return;
                }
                fragment.highlightRect = bounds;
                fragment.lastLeft = bounds.left;
                fragment.lastTop = bounds.top;
                fragment.guideView.showStep(fragment.step);
                return;
            }
            case 12: {
                GuideOverlayFragmentGM fragment = (GuideOverlayFragmentGM) target;
                if (!fragment.isAdded() || fragment.overlayView == null) return;
                Rect bounds = fragment.getHighlightRect(fragment.currentStep);
                if (bounds == null && fragment.highlightAttempts++ < 20) {
                    fragment.mainHandler.postDelayed(this, 100);
                    return;
                }
                fragment.highlightRect = bounds;
                fragment.overlayView.showStep(fragment.currentStep);
                return;
            }
            case 11: {
                GMddd activity = (GMddd) target;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (activity.scrollTarget >= 0) {
                    activity.showSection(activity.scrollTarget);
                }
                return;
            }
            case 15: {
                ItemDetailsFragment fragment = (ItemDetailsFragment) target;
                fragment.updateOverlayStates();
                if (fragment.player != null && fragment.prepared) {
                    fragment.handler.postDelayed(this, 500L);
                }
                return;
            }
            default:
                return;
        }
    }
}
