package app.core;

import android.top.Ps2Games.ui.GameCardView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one section tab card of GameCardAdapter.
 */
public final class GameCardHolder extends RecyclerView.ViewHolder {
    public final GameCardView card;

    public GameCardHolder(GameCardView card) {
        super(card);
        this.card = card;
    }
}
