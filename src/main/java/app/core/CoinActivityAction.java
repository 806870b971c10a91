package app.core;

import android.top.Ps2Games.Activityse.CoFxxx;
import android.view.View;

/**
 * Button of the older free-coins screen's dialogs; kind 5 asks for the rewarded video.
 */
public final class CoinActivityAction implements View.OnClickListener {
    public final CoFxxx activity;
    public final int kind;

    public CoinActivityAction(CoFxxx activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            activity.showVideoAd();
        }
    }
}
