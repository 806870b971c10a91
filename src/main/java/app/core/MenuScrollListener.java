package app.core;

import android.top.Ps2Games.Activityse.GMddd;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GMddd's list scroll listeners: kind 0 moves the header band with the card list, kind 1 lets a
 * drag on the tab list take over from a programmatic tab scroll, kind 2 drops the search field's
 * focus (and keyboard) when the card list is dragged.
 */
public final class MenuScrollListener extends RecyclerView.OnScrollListener {
    public final GMddd activity;
    public final int kind;

    public MenuScrollListener(GMddd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind == 0) {
            activity.updateBandScroll();
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        if (kind == 1) {
            SectionPager pager = activity.listPager;
            if (pager != null) {
                pager.targetIndex = -1;
            }
        } else if (kind == 2 && activity.searchView != null) {
            activity.searchView.clearFocus();
        }
    }
}
