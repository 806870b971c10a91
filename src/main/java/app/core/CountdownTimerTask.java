/*
 * A CountDownTimer that ticks once per second and whose behaviour on tick and finish depends on
 * type. Type 0 drives the MenuTileView held in an AdManager's value. Any other type drives the
 * timer text of the CoinStoreActivity's card adapter. On finish, type 0 zeroes the static
 * AdManager expiry, collapses the tile and drops the delegate. Other types clear the timed card
 * and the timer text, end the sale and cancel the pending sale tick runnable.
 */
package app.core;

import android.os.CountDownTimer;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.ui.MenuTileView;

import java.util.ArrayList;

public final class CountdownTimerTask
extends CountDownTimer {
    public final Object target;
    public final int type;

    public CountdownTimerTask(Object object, long l, int n) {
        // l is the total countdown in milliseconds, and the tick interval is fixed at 1000 ms.
        super(l, 1000L);
        this.type = n;
        this.target = object;
    }

    @Override
    public final void onFinish() {
        CoinStoreActivity coinStoreActivity;
        int n = this.type;
        Object object = this.target;
        switch (n) {
            default: {
                coinStoreActivity = (CoinStoreActivity)object;
                object = coinStoreActivity.coinAdapter;
                ArrayList arrayList = ((StoreCardAdapter)object).items;
                // Only a list with at least five entries has index 4, and that entry's timerRef
                // is cleared before it is redrawn.
                if (4 < arrayList.size()) {
                    ((CardItem)arrayList.get(4)).timerRef = null;
                    ((StoreCardAdapter)object).refreshItem(4);
                }
                // The text and the saleActive flag are cleared even when no tick runnable is
                // pending.
                coinStoreActivity.coinAdapter.setTimerText(null);
                coinStoreActivity.saleActive = false;
                object = coinStoreActivity.saleTickRunnable;
                if (object != null) {
                    // This stops further scheduled sale ticks; when saleTickRunnable is null there
                    // is nothing to remove.
                    coinStoreActivity.mainHandler.removeCallbacks((Runnable)object);
                    return;
                }
                break;
            }
            case 0: {
                // expiryTime is static, so it is reset for every AdManager, not just this target.
                AdManager.expiryTime = 0L;
                AdManager adManager = (AdManager)object;
                MenuTileView menuTileView = (MenuTileView)adManager.value;
                menuTileView.setDiscountTime(0L);
                menuTileView.setExpanded(false);
                adManager.delegate = null;
            }
        }
    }

    @Override
    public final void onTick(long l) {
        // round to the nearest whole second
        long l2 = l + 500L;
        switch (this.type) {
            default: {
                CoinStoreActivity coinStoreActivity = (CoinStoreActivity)this.target;
                // Example: 1499 ms left gives (1499 + 500) / 1000 = 1, and 1500 ms gives 2000 /
                // 1000 = 2.
                l = l2 / 1000L;
                coinStoreActivity.coinAdapter.setTimerText(CoinStoreActivity.formatDuration(l));
                return;
            }
            // Type 0 falls out of the switch to the tile update below.
            case 0: 
        }
        ((MenuTileView)((AdManager)this.target).value).setDiscountTime(l2 / 1000L);
    }
}
