/*
 * Click handler bound to an ItemDetailsFragment. Each click hides the fragment's sheet; the stored
 * action code does not change the outcome, because every branch of the switch calls hideSheet.
 */
package app.core;

import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;

public final class ItemDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final ItemDetailsFragment fragment;

    public ItemDetailsClickListener(ItemDetailsFragment itemDetailsFragment, int i) {
        this.action = i;
        this.fragment = itemDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ItemDetailsFragment itemDetailsFragment = this.fragment;
        switch (i) {
            case 0:
                itemDetailsFragment.hideSheet();
                break;
            default:
                itemDetailsFragment.hideSheet();
                break;
        }
    }
}
