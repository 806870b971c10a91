package app.core;

import android.os.SystemClock;

/**
 * Runnable that shows or hides a LoadingIndicator, chosen by the mode given at construction.
 */
public final class IndicatorVisibilityTask implements Runnable {
    public final LoadingIndicator view;
    public final int mode;

    public IndicatorVisibilityTask(LoadingIndicator imageView, int mode) {
        // Mode 0 shows the indicator; any other mode hides it once its drawables are no longer visible.
        this.mode = mode;
        this.view = imageView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LoadingIndicator shownView = view;
                if (shownView.showDelay > 0) {
                    SystemClock.uptimeMillis();
                }
                // 0 is View.VISIBLE.
                shownView.setVisibility(0);
                return;
            default:
                LoadingIndicator hiddenView = view;
                ((IndicatorDrawable) hiddenView.getCurrentDrawable()).changeVisibility(false, false, true);
                if ((hiddenView.getProgressDrawable() == null || !hiddenView.getProgressDrawable().isVisible())
                        && (hiddenView.getIndeterminateDrawable() == null || !hiddenView.getIndeterminateDrawable().isVisible())) {
                    hiddenView.setVisibility(4);
                }
                hiddenView.getClass();
                return;
        }
    }
}
