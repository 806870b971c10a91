package app.core;

import android.top.Ps2Games.ui.RatingStarsView;

/**
 * Hands the rating picked on a RatingStarsView (0 to 4) to its listener once the press animation
 * has played.
 */
public final class RateTask implements Runnable {
    public final RatingStarsView view;
    public final int rating;

    public RateTask(RatingStarsView view, int rating) {
        this.view = view;
        this.rating = rating;
    }

    @Override
    public final void run() {
        HandlerPoster listener = view.listener;
        if (listener != null) {
            listener.onRate(rating);
        }
    }
}
