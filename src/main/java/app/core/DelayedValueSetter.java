package app.core;

import android.top.Ps2Games.Activityse.GameMenuActivity;
import android.view.View;

/**
 * Stores a formatted byte size on a CardData (kind 0) or a PurchaseRecord (any other kind), then
 * schedules the owner's refresh.
 */
public final class DelayedValueSetter {
    public final int kind;
    public final GameMenuActivity owner;
    public final Object target;

    public DelayedValueSetter(GameMenuActivity owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public final void updateValue(long sizeBytes) {
        switch (kind) {
            case 0:
                GameMenuActivity owner = this.owner;
                CardData card = (CardData) this.target;
                DialogUtils dialogs = GameMenuActivity.coinDialogs;
                card.sizeLabel = DownloadHelper.formatByteSize(sizeBytes);
                View listView = owner.verticalList;
                RefreshTask callback = owner.stateCallback;
                // Removing the pending refresh first coalesces a burst of updates into one run, 60
                // ms after the last call, instead of one run per call.
                listView.removeCallbacks(callback);
                owner.verticalList.postDelayed(callback, 60L);
                return;
            default:
                GameMenuActivity owner2 = this.owner;
                PurchaseRecord record = (PurchaseRecord) this.target;
                DialogUtils dialogs2 = GameMenuActivity.coinDialogs;
                record.cachedJson = DownloadHelper.formatByteSize(sizeBytes);
                View listView2 = owner2.verticalList;
                RefreshTask callback2 = owner2.stateCallback;
                listView2.removeCallbacks(callback2);
                owner2.verticalList.postDelayed(callback2, 60L);
                return;
        }
    }
}
