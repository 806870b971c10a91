package app.core;

import android.animation.ValueAnimator;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.ui.GameCardView;

/**
 * Animation frames: 0 and 1 tint the coin count text (free-coins screen, coin counter) with the
 * animated colour, 5 holds the download panel's bar full while the done state shows, 8 fades a
 * game card's new image in.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimatorUpdateHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                ((CoinFreeActivity) target).countView.setTextColor((Integer) animation.getAnimatedValue());
                return;
            case 5: {
                DownloadController controller = (DownloadController) target;
                controller.progressBar.setProgress(controller.progressBar.getMax());
                return;
            }
            default: {
                GameCardView card = (GameCardView) target;
                card.imageAlpha = (Float) animation.getAnimatedValue();
                card.invalidate();
            }
        }
    }
}
