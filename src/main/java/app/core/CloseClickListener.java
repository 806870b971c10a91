package app.core;

import android.view.View;

/**
 * The resize button of the details player overlay: the inline overlay goes fullscreen, the
 * fullscreen one goes back to the sheet.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final PlayerOverlay2 overlay;
    public final boolean fullscreen;
    public final int kind;

    public CloseClickListener(PlayerOverlay2 overlay, boolean fullscreen, int kind) {
        this.overlay = overlay;
        this.fullscreen = fullscreen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (fullscreen) {
            overlay.F.exitFullscreen(true);
        } else {
            overlay.F.enterFullscreen();
        }
    }
}
