/*
 * Listener for a DownloadController's panel AnimatorSet. When that set ends, it clears the
 * controller's reference to the set, and unless the run was cancelled, it turns progress display
 * on and applies the stored progress value.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * One listener for jobs chosen by kind: 0 from the DownloadController constructor (the other kinds
 * are in leftout/app/core/AnimatorCallbackAdapter.java).
 */
public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
  public boolean reverse;
  public final Object owner;
  public final Object extra;
  public final int kind;

  public AnimatorCallbackAdapter(DownloadController downloadController, AnimatorSet animatorSet) {
    kind = 0;
    owner = downloadController;
    extra = animatorSet;
    reverse = false;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    switch (kind) {
      case 0:
        // Android calls onAnimationEnd after onAnimationCancel, so this flag is what stops the
        // progress update there.
        reverse = true;
        break;
      default:
        super.onAnimationCancel(animation);
    }
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    switch (kind) {
      default:
        // Identity check: if a newer set is already stored in panelAnimator, it is left in place.
        if (((DownloadController) owner).panelAnimator == (AnimatorSet) extra) {
          ((DownloadController) owner).panelAnimator = null;
        }
        if (!reverse) {
          ((DownloadController) owner).showProgress = true;
          DownloadController downloadController = ((DownloadController) owner);
          downloadController.progressBar.setProgress(downloadController.progressPermille);
        }
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    switch (kind) {
      default:
        super.onAnimationStart(animation);
    }
  }
}
