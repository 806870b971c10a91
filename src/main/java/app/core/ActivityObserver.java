/*
 * Back-press callback that finishes its activity for kind 0; any other kind swallows the press.
 */
package app.core;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press on a screen; kind 0 leaves it.
 */
public final class ActivityObserver extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public ActivityObserver(Activity activity, int kind) {
        // Enabled from the start, so it takes back presses once registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (kind == 0) {
            activity.finish();
        }
    }
}
