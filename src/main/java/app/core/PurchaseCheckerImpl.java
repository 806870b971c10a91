package app.core;

import android.top.Ps2Games.Activityse.GMddd;

/**
 * GMddd's callbacks: as a Runnable it redraws the card list (posted after size and download
 * changes); the other methods are the tab, card and media callbacks of the menu's lists.
 */
public final class PurchaseCheckerImpl extends PurchaseChecker implements Runnable {
    public final GMddd activity;

    public PurchaseCheckerImpl(GMddd activity) {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public final void run() {
        CardListAdapter adapter = activity.verticalAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        activity.refreshDownloadCard();
    }

    /** A tab was selected in the section pager. */
    public final void onSectionSelected(int index) {
        activity.showSection(index);
    }

    /** The card's main button: download, paid or free. */
    public final void onItemClick(String key) {
        if (key != null) {
            activity.requestDownload(key);
        }
    }

    public final boolean isPurchased(String key) {
        return PurchaseChecker.isPurchased(activity.coinStore, key);
    }
}
