package app.core;

import android.view.View;

/**
 * Click listener with a flag, picked by kind. Kind 2 is a PlayerOverlay's fullscreen button: the
 * fullscreen overlay's button (flag true) leaves fullscreen, the inline one enters it.
 */
public final class BooleanClickListener implements View.OnClickListener {
    public final PlayerOverlay overlay;
    public final boolean flag;
    public final int kind;

    public BooleanClickListener(PlayerOverlay overlay, boolean flag, int kind) {
        this.overlay = overlay;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind != 2) {
            return;
        }
        if (flag) {
            overlay.host.exitFullscreen(true);
        } else {
            overlay.host.enterFullscreen();
        }
    }
}
