package app.core;

import android.view.View;

/**
 * End actions of the details player overlay: 0 hides the bottom bar after the idle delay, 1 hides
 * the faded-out controls layer, 2 hides the faded-out bottom bar.
 */
public final class HideRunnable implements Runnable {
    public final PlayerOverlay2 overlay;
    public final int kind;

    public HideRunnable(PlayerOverlay2 overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                overlay.setControlsVisible(false);
                return;
            case 1:
                overlay.controlsLayer.setVisibility(View.GONE);
                return;
            default:
                if (!overlay.controlsVisible) {
                    overlay.bottomBar.setVisibility(View.GONE);
                }
        }
    }
}
