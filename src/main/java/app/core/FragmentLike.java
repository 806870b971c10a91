package app.core;

import android.view.ViewGroup;

/**
 * A fragment as AppUtils2.loadTransitionAnimator reads it: its pending animation ids, the
 * transition code and the container it sits in.
 */
public interface FragmentLike {

    AnimationInfo getAnimationInfo();

    void setAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim);

    ViewGroup getContainer();

    final class AnimationInfo {
        public int nextTransition;
        public int enterAnim;
        public int exitAnim;
        public int popEnterAnim;
        public int popExitAnim;
    }
}
