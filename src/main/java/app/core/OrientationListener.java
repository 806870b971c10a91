package app.core;

import android.content.Context;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.OrientationEventListener;

/**
 * While the details video is fullscreen on a portrait screen, turns it to whichever landscape
 * side the device is held in (90 or 270 degrees) and lays it out again.
 */
public final class OrientationListener extends OrientationEventListener {
    public final ItemDetailsFragment fragment;
    public final int kind;

    public OrientationListener(ItemDetailsFragment fragment, Context context, int kind) {
        super(context);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || !fragment.fullscreen) {
            return;
        }
        float rotation;
        if (degrees >= 60 && degrees <= 120) {
            rotation = 270.0F;
        } else if (degrees >= 240 && degrees <= 300) {
            rotation = 90.0F;
        } else {
            return;
        }
        if (rotation != fragment.fullscreenRotation) {
            fragment.fullscreenRotation = rotation;
            fragment.layoutFullscreen();
        }
    }
}
