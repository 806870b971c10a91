/*
 * Click listener for buttons on the free-coins screen's dialogs. The kind given at construction
 * picks the action, and only kind 5 acts, asking the activity to show its rewarded video.
 */
package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.view.View;

/**
 * Button of the free-coins screen's dialogs; kind 5 asks for the rewarded video.
 */
public final class VideoAdCallback implements View.OnClickListener {
    public final CoinFreeActivity activity;
    public final int kind;

    public VideoAdCallback(CoinFreeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 5 leaves the click with no effect.
        switch (kind) {
            case 5:
                activity.showVideoAd();
                break;
            default:
                break;
        }
    }
}
