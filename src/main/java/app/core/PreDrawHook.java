package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.ViewTreeObserver;

/**
 * One-shot pre-draw hook of GMddd's bottom bar (kind 1): on the first frame the store pill and the
 * search icon fade in, then the hook removes itself.
 */
public final class PreDrawHook implements ViewTreeObserver.OnPreDrawListener {
    public final GMddd activity;
    public final int kind;

    public PreDrawHook(GMddd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreDraw() {
        GMddd activity = this.activity;
        activity.bottomBar.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.storePill.animate().alpha(1.0F).setDuration(350L).start();
        activity.searchIcon.animate().alpha(1.0F).setStartDelay(120L).setDuration(350L).start();
        return true;
    }
}
