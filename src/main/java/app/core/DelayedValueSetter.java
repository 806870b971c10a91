/*
 * Stores a formatted size on a list entry and schedules a refresh. Kind 0 treats the target as
 * CardData, and any other kind treats it as PurchaseRecord. Both paths then repost the owner's
 * stateCallback on verticalList with a 60 ms delay.
 */
package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

public final class DelayedValueSetter {
    public final int kind;
    public final GMddd owner;
    public final Object target;

    public DelayedValueSetter(GMddd owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public final void updateValue(long sizeBytes) {
        switch (kind) {
            case 0:
                GMddd owner = this.owner;
                CardData card = (CardData) this.target;
                DialogUtils dialogs = GMddd.coinDialogs;
                card.size = DownloadHelper.formatSize(sizeBytes);
                View listView = owner.verticalList;
                PurchaseCheckerImpl callback = owner.stateCallback;
                // Removing the callback before reposting it means a burst of size updates within
                // 60 ms leads to a single callback run.
                listView.removeCallbacks(callback);
                owner.verticalList.postDelayed(callback, 60L);
                return;
            default:
                GMddd owner2 = this.owner;
                PurchaseRecord record = (PurchaseRecord) this.target;
                DialogUtils dialogs2 = GMddd.coinDialogs;
                record.size = DownloadHelper.formatSize(sizeBytes);
                View listView2 = owner2.verticalList;
                PurchaseCheckerImpl callback2 = owner2.stateCallback;
                listView2.removeCallbacks(callback2);
                owner2.verticalList.postDelayed(callback2, 60L);
                return;
        }
    }
}
