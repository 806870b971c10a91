package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;

/**
 * Coin store buttons by kind: 0 opens the Bazaar app page, 1 leaves the store with the fade (the
 * back button), 2 opens the Myket app page.
 */
public final class StoreClickHandler implements View.OnClickListener {
    public final CoinStoreActivity activity;
    public final int kind;

    public StoreClickHandler(CoinStoreActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.openStoreApp("bazaar");
                return;
            case 1:
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                this.activity.finish();
                return;
            default:
                this.activity.openStoreApp("myket");
                return;
        }
    }
}
