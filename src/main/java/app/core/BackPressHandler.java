package app.core;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the coin screens: kind 0 (free coins) finishes the screen, kind 5 (coin store) sets the
 * fade transition first and then finishes.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final Activity owner;
    public final int kind;

    public BackPressHandler(Activity owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.kind == 5) {
            this.owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        this.owner.finish();
    }
}
