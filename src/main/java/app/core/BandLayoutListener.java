package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

/**
 * Layout listener of GMddd's header band (kind 0) and list area (kind 1): when either changes
 * height, the band position and the edge fades are recomputed. The density is the display's.
 */
public final class BandLayoutListener implements View.OnLayoutChangeListener {
    public final GMddd activity;
    public final float density;
    public final int kind;

    public BandLayoutListener(GMddd activity, float density, int kind) {
        this.activity = activity;
        this.density = density;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop || kind == 0 && top != oldTop) {
            activity.updateBandScroll();
        }
    }
}
