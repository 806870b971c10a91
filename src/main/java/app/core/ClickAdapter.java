package app.core;

import android.top.Ps2Games.ui.DataItemCardView;
import android.view.View;

/**
 * Buttons of a data card: kind 0 the expand button, kind 1 the details button. Each runs the
 * listener the list adapter set on the card, if any.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final DataItemCardView card;
    public final int kind;

    public ClickAdapter(DataItemCardView card, int kind) {
        this.card = card;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Runnable listener = kind == 0 ? card.expandToggleListener : card.detailsClickListener;
        if (listener != null) {
            listener.run();
        }
    }
}
