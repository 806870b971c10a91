package app.core;

import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades the store's page title box as the list scrolls under it: fully shown at the top, gone
 * once the list has scrolled by the box's height.
 */
public final class ListScrollBinder extends RecyclerView.OnScrollListener {
    public final CoinStoreActivity activity;

    public ListScrollBinder(CoinStoreActivity activity, RecyclerView list) {
        this.activity = activity;
        if (list != null) {
            list.addOnScrollListener(this);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View titleBox = this.activity.findViewById(R.id.pageTitleBox);
        if (titleBox == null || titleBox.getHeight() <= 0) {
            return;
        }
        float scrolled = Math.min(recyclerView.computeVerticalScrollOffset(), titleBox.getHeight());
        titleBox.setAlpha(1f - scrolled / titleBox.getHeight());
    }
}
