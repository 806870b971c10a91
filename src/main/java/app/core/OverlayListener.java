package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Runs when a guide overlay has faded out. Kind 17, the game menu's guide: the fragment leaves the
 * back stack it was added with, and the menu may show held-back dialogs again.
 */
public final class OverlayListener implements Runnable {
    public final Object owner;
    public final int kind;

    public OverlayListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GuideOverlayFragmentGM fragment = (GuideOverlayFragmentGM) owner;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        if (fragment.isAdded() && !manager.isStateSaved()) {
            manager.popBackStack();
        }
        if (activity instanceof GMddd) {
            GMddd menu = (GMddd) activity;
            menu.guideVisible = false;
            menu.showPendingCoins();
        }
    }
}
