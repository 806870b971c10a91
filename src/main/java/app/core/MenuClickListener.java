package app.core;

import android.content.Intent;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

/**
 * GMddd's click listeners: 0 the back button (the screen's back behaviour), 1 the coin balance and
 * 3 the dialogs' store button open the coin store, 2 the retry button loads the menu again.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final GMddd activity;
    public final int kind;

    public MenuClickListener(GMddd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        GMddd activity = this.activity;
        switch (kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 2:
                activity.loadMenu();
                return;
            default:
                activity.startActivity(new Intent(activity, CoinStoreActivity.class));
        }
    }
}
