package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.top.Ps2Games.ui.GameCardView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target of a GameCardView poster, sized to the card's image frame: the bitmap is handed to
 * the card, a failure puts the card in its error state.
 */
public final class GameCardTarget extends CustomTarget<Bitmap> {
    public final GameCardView card;

    public GameCardTarget(GameCardView card, int width, int height) {
        super(width, height);
        this.card = card;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (card.imageTarget == this) {
            GameCardView.applyBitmap(card, resource);
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        if (card.imageTarget == this) {
            card.loadState = 2;
            card.invalidate();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
