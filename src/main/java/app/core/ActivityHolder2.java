package app.core;

import android.top.Ps2Games.Activityse.MainActivity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the main menu's first frame, then has the promo banner built (TaskRunner2 3), so the
 * banner does not hold up the menu's first draw.
 */
public final class ActivityHolder2 implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public final View view;

    public ActivityHolder2(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        view.post(new TaskRunner2(this, 3));
        return true;
    }
}
