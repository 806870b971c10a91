package app.core;

import android.top.Ps2Games.ui.ItemDetailsFragment;

import androidx.fragment.app.FragmentManager;

/**
 * Posted steps of the details sheet: 0 and 3 lay the fullscreen video out, 1 enters fullscreen
 * (restored state), 2 removes the fragment once the sheet has slid away.
 */
public final class MainThreadRunnable implements Runnable {
    public final ItemDetailsFragment fragment;
    public final int kind;

    public MainThreadRunnable(ItemDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ItemDetailsFragment fragment = this.fragment;
        switch (kind) {
            case 1:
                fragment.enterFullscreen();
                return;
            case 2: {
                if (!fragment.isAdded()) {
                    return;
                }
                FragmentManager manager = fragment.getParentFragmentManager();
                if (!manager.isStateSaved()) {
                    manager.beginTransaction().remove(fragment).commit();
                } else {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                return;
            }
            default:
                fragment.layoutFullscreen();
        }
    }
}
