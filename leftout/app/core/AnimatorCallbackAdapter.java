// Parts of src/main/java/app/core/AnimatorCallbackAdapter.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Kind 0 (DownloadController panel progress set, from DownloadStateRunnable case 7 and StateRunnable case 5) stays. No code
// calls the kind-1 (two-view swap) or kind-2 (VisibilityState, a material internal) constructors.

// imports used only by the parts below
import android.view.View;

// from onAnimationEnd switch(kind): cases 1 and 2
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

// from onAnimationStart switch(kind): cases 1 and 2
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

// constructors of kinds 1 and 2 (no code calls them)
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
