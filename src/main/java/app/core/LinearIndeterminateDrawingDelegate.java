/*
 * Drives an indeterminate linear progress indicator: startAnimator builds a repeating fraction
 * animator on first use, and each start or restart resets every segment's colour and radius from
 * the spec. Attach, detach and callback registration do nothing.
 */
package app.core;

import android.animation.ObjectAnimator;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Iterator;

public final class LinearIndeterminateDrawingDelegate extends DrawingDelegate {
    public static final FractionProperty ANIMATION_FRACTION = new FractionProperty(15, Float.class, "animationFraction");
    public ObjectAnimator animator;
    public final StateHolder holder;
    public boolean restartPending;
    public final LinearProgressIndicatorSpec spec;
    public float progress = 0.0f;
    public int displayIndex = 1;

    public LinearIndeterminateDrawingDelegate(LinearProgressIndicatorSpec spec) {
        super(3);
        this.spec = spec;
        this.holder = new StateHolder(1);
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void cancelAnimator() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public void startAnimator() {
        if (this.animator == null) {
            // Built only once; later calls reuse it, so its duration and listener are set a single
            // time.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0.0f, 1.0f);
            this.animator = ofFloat;
            ofFloat.setDuration(333L);
            // A null interpolator gives linear timing.
            this.animator.setInterpolator(null);
            // A repeat count of -1 repeats without end until cancelAnimator runs.
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new CardAnimatorListener(this, 7));
        }
        restartIndicator();
        this.animator.start();
    }

    @Override
    public void onRestart() {
        restartIndicator();
    }

    public final void restartIndicator() {
        // Sets the pending flag and puts displayIndex back to 1 before the segments are reset.
        this.restartPending = true;
        this.displayIndex = 1;
        Iterator<Segment> it = indicators.iterator();
        while (it.hasNext()) {
            Segment next = it.next();
            // Every segment takes the first colour in gMu and half of fuG as its radius.
            next.color = this.spec.gMu[0];
            next.radius = this.spec.fuG / 2;
        }
    }

    @Override
    public void registerCallback(AnimationCallback callback) {
    }
}
