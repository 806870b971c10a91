package app.core;

import android.app.Activity;
import android.view.View;

/**
 * Click on a screen's button; kind 4 is the back arrow, which leaves the screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4) {
            activity.finish();
        }
    }
}
