package app.core;

import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;

import androidx.fragment.app.FragmentActivity;

/**
 * Runs when an overlay of the owner closes. For the main menu's guide it records that the guide
 * was seen, removes the guide fragment and lets the menu lay itself out again. The game menu's
 * search bar (owner GMddd) has nothing more to do when it folds back.
 */
public final class OverlayCallback implements Runnable {
    public final Object owner;

    public OverlayCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner instanceof GuideOverlayFragmentMA) {
            GuideOverlayFragmentMA fragment = (GuideOverlayFragmentMA) owner;
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) return;
            activity.getSharedPreferences("guide", 0).edit().putBoolean("done_v1", true).apply();
            if (fragment.isAdded() && !fragment.getParentFragmentManager().isStateSaved()) {
                fragment.getParentFragmentManager().beginTransaction().remove(fragment).commit();
            }
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.layoutLocked = false;
                mainActivity.refreshMenuLayout();
            }
        }
    }
}
