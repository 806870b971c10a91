/*
 * A main-thread task that, unless GMddd is finishing or destroyed, shows one of two message
 * dialogs on the shared GMddd.coinDialogs, chosen by kind, then refreshes the download card and,
 * when present, the vertical list adapter.
 */
package app.core;

import android.top.Ps2Games.Activityse.GMddd;

/**
 * Tells the user how a download that ended while GMddd was away went: kind 0 finished, kind 1
 * failed. The list is refreshed so the card shows its new state.
 */
public final class DownloadResultTask implements Runnable {
    public final GMddd activity;
    public final String key;
    public final int kind;

    public DownloadResultTask(GMddd activity, String key, int kind) {
        this.activity = activity;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GMddd activity = this.activity;
        // The dialog and views belong to this activity, so a closing one gets neither the message
        // nor the refresh.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        DialogUtils dialogs = GMddd.coinDialogs;
        // Only kind 0 takes the first message; any other value, not just 1, gets the second.
        if (kind == 0) {
            dialogs.showMessageDialog("\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u0645\u0627\u0645 \u0634\u062f.",
                    null, null, "\u0628\u0627\u0634\u0647", null, null, null, true);
        } else {
            dialogs.showMessageDialog("\u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0627\u062a\u0645\u0627\u0645 \u0645\u0627\u0646\u062f. \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.",
                    null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
        }
        activity.refreshDownloadCard();
        CardListAdapter adapter = activity.verticalAdapter;
        // The adapter may not exist yet; the download card is refreshed regardless.
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
