package app.core;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The section tabs of the game menu: the tab that settles in the middle of the horizontal list is
 * selected, and its cards are shown in the vertical list through the callback. targetIndex is the
 * tab a programmatic scroll is heading for (-1 when none); tabs passed on the way are not
 * selected.
 */
public final class SectionPager {
    public final RecyclerView tabList;
    public final RecyclerView cardList;
    public final LinearLayout bottomBar;
    public final PurchaseCheckerImpl callback;
    public final GMddd activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int selectedIndex = 0;
    public int targetIndex = -1;
    public TaskRunnable pendingTask;
    public SoundPool soundPool;

    public SectionPager(RecyclerView tabList, RecyclerView cardList, LinearLayout bottomBar,
            PurchaseCheckerImpl callback, GMddd activity) {
        this.tabList = tabList;
        this.cardList = cardList;
        this.bottomBar = bottomBar;
        this.callback = callback;
        this.activity = activity;
    }

    public final boolean isSelected(int index) {
        return selectedIndex == index;
    }

    /** Scrolls the tab list to index and selects it; an index outside the adapter is ignored. */
    public final void scrollToSection(int index, GameCardAdapter adapter) {
        if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        tabList.smoothScrollToPosition(index);
        select(index);
    }

    /** Jumps to the tab at index: one that is already selected only has its indices set. */
    public final void goToSection(int index, GameCardAdapter adapter) {
        if (isSelected(index)) {
            selectedIndex = index;
            targetIndex = index;
        } else {
            targetIndex = index;
            scrollToSection(index, adapter);
        }
    }

    public final void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        callback.onSectionSelected(index);
    }

    /** The tab list stopped: the tab nearest its centre becomes the selected one. */
    public final void onSettled() {
        int center = tabList.getWidth() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < tabList.getChildCount(); i++) {
            View child = tabList.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = tabList.getChildAdapterPosition(child);
            }
        }
        int target = targetIndex;
        targetIndex = -1;
        if (target >= 0) {
            select(target);
        } else if (best >= 0) {
            select(best);
        }
    }
}
