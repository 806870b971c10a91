package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.GMddd;

/**
 * Kind 1: the next attempt to show GMddd's guide overlay. Kind 24: the coin store's sale tick,
 * redrawing the sale card once a second while the sale lasts.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int index;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
        this(target, 0, kind);
    }

    public IndexedRunnable(Object target, int index, int kind) {
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 24) {
            CoinStoreActivity store = (CoinStoreActivity) target;
            if (store.saleActive && !store.isFinishing()) {
                store.coinAdapter.refreshItem(4);
                store.mainHandler.postDelayed(this, 1000L);
            }
            return;
        }
        ((GMddd) target).maybeShowGuide(index + 1);
    }
}
