package app.core;

import android.app.Activity;
import android.top.Ps2Games.Activityse.GMddd;

/**
 * Kind 12: the screen behind the extraction-failure dialog (DispatchTask2 kind 3), shared by its
 * support and delete buttons. After the archive is deleted, refresh brings the catalogue's
 * download card and list up to date (as DownloadResultTask does after a download).
 */
public final class DialogHolder {
    public final Activity activity;
    public final int kind;

    public DialogHolder(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void refresh() {
        Activity activity = this.activity;
        if (!(activity instanceof GMddd) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GMddd gameMenu = (GMddd) activity;
        gameMenu.refreshDownloadCard();
        CardListAdapter adapter = gameMenu.verticalAdapter;
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
