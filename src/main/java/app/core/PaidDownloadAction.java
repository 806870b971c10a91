package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

import java.util.HashMap;

/**
 * The "download" button of the paid-item dialog: an item already bought downloads at once;
 * otherwise its price is taken from the wallet and the item is marked bought in the same commit,
 * then the download starts. Too few coins, an unreadable balance or an unsafe environment take
 * nothing and show a message.
 */
public final class PaidDownloadAction implements View.OnClickListener {
    public final int price;
    public final GMddd activity;
    public final String key;

    public PaidDownloadAction(int price, GMddd activity, String key) {
        this.price = price;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        GMddd activity = this.activity;
        SecureCoinStore store = activity.coinStore;
        DialogUtils dialogs = GMddd.coinDialogs;
        if (store == null) {
            dialogs.showServerError();
            return;
        }
        if (PurchaseChecker.isPurchased(store, key)) {
            activity.startDownload(key);
            return;
        }
        boolean paid = false;
        boolean enough = true;
        synchronized (SecureCoinStore.coinLock) {
            if (!store.isCompromised()) {
                int balance = store.readCoins(false);
                if (store.coinReadTrusted) {
                    if (balance < price) {
                        enough = false;
                    } else {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put(key, "true");
                        try {
                            store.commitCoins(balance - price, extra, null);
                            paid = true;
                        } catch (Exception e) {
                            paid = false;
                        }
                    }
                }
            }
        }
        if (paid) {
            CoinManager manager = activity.coinManager;
            if (manager != null) {
                manager.refresh();
            }
            activity.startDownload(key);
        } else if (!enough) {
            dialogs.showMessageDialog("\u0633\u06a9\u0647\u200c\u0647\u0627\u06cc \u0634\u0645\u0627 \u06a9\u0627\u0641\u06cc \u0646\u06cc\u0633\u062a.",
                    null, null, "\u0641\u0631\u0648\u0634\u06af\u0627\u0647", new MenuClickListener(activity, 3), null, null, true);
        } else {
            dialogs.showServerError();
        }
    }
}
