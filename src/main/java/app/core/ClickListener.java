package app.core;

import android.content.Context;
import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tap on a section tab of GameCardAdapter: the game menu's tab list scrolls to that tab and
 * selects it, as GMddd does when it jumps to a section. A tab that is already selected only has
 * its indices set.
 */
public final class ClickListener implements View.OnClickListener {
    public final GameCardAdapter adapter;
    public final GameCardHolder holder;

    public ClickListener(GameCardAdapter adapter, GameCardHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int index = holder.getBindingAdapterPosition();
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        Context context = view.getContext();
        if (!(context instanceof GMddd)) {
            return;
        }
        SectionPager pager = ((GMddd) context).listPager;
        if (pager == null) {
            return;
        }
        pager.goToSection(index, adapter);
    }
}
