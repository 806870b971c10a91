package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * One listener for three jobs chosen by kind: 0 from the DownloadController constructor, 1 for a
 * two-view swap, and 2 for VisibilityState tracking.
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
        // Animator calls onAnimationEnd after a cancel, so this flag makes that end skip showing
        // progress.
        reverse = true;
        break;
      default:
        super.onAnimationCancel(animation);
    }
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    switch (kind) {
      case 1:
        // Forward run: at the end, extra goes INVISIBLE (4) and owner becomes VISIBLE (0) at full
        // alpha. A reverse run does the opposite at its start instead.
        if (!reverse) {
          ((View) extra).setVisibility(4);
          View view = (View) owner;
          view.setAlpha(1);
          view.setVisibility(0);
        }
        break;
      case 2:
        VisibilityState visibilityState = (VisibilityState) owner;
        // Reset in end, which Animator also calls after a cancel, so the running state (2, set at
        // start) never lingers.
        visibilityState.animationState = 0;
        visibilityState.currentAnimator = null;
        AnimationCallback callback = (AnimationCallback) extra;
        if (callback != null) {
          ((AdFormat) callback.target).complete();
        }
        break;
      default:
        // Cleared only if the controller still points at this set, since a newer set may already
        // have replaced it.
        if (((DownloadController) owner).panelAnimator == (AnimatorSet) extra) {
          ((DownloadController) owner).panelAnimator = null;
        }
        if (!reverse) {
          ((DownloadController) owner).showProgress = true;
          DownloadController downloadController = ((DownloadController) owner);
          downloadController.progressBar.setProgress(downloadController.progressBasisPoints);
        }
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    switch (kind) {
      case 1:
        if (reverse) {
          ((View) extra).setVisibility(0);
          View view = (View) owner;
          view.setAlpha(0);
          view.setVisibility(4);
        }
        break;
      case 2:
        VisibilityState visibilityState = (VisibilityState) owner;
        visibilityState.stateListener.onStateChanged(0, reverse);
        visibilityState.animationState = 2;
        visibilityState.currentAnimator = animation;
        break;
      default:
        super.onAnimationStart(animation);
    }
  }

  /**
   * reverse comes from the first argument. extra is the view hidden at the end and owner the view
   * shown.
   */
  public AnimatorCallbackAdapter(boolean byteBuffer, View view, View width) {
    kind = 1;
    reverse = byteBuffer;
    extra = view;
    owner = width;
  }

  public AnimatorCallbackAdapter(VisibilityState visibilityState, boolean byteBuffer, AnimationCallback callback) {
    kind = 2;
    owner = visibilityState;
    reverse = byteBuffer;
    extra = callback;
  }
}
