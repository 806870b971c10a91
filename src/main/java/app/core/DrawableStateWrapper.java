/*
 * Drawable constant state whose behaviour is picked by kind. Kind 0 wraps another constant state
 * and gives each new drawable its own delegate inside a WrappedDrawable. Kind 1 hands out the same
 * SharedDrawable every time. Kind 2 builds a StateDrawable backed by this state. Where a kind has
 * no case, the framework defaults apply.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableStateWrapper extends Drawable.ConstantState {
    public final int kind;
    public final Object value;

    public DrawableStateWrapper(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final boolean canApplyTheme() {
        switch (kind) {
            case 0:
                return ((Drawable.ConstantState) value).canApplyTheme();
            default:
                return super.canApplyTheme();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        // Only kind 0 reports changing configurations, taken from the wrapped state; every other
        // kind reports none.
        switch (kind) {
            case 0:
                return ((Drawable.ConstantState) value).getChangingConfigurations();
            case 1:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final Drawable newDrawable() {
        switch (kind) {
            case 0:
                WrappedDrawable wrapped = new WrappedDrawable(null);
                Drawable drawableNewDrawable = ((Drawable.ConstantState) value).newDrawable();
                wrapped.delegate = drawableNewDrawable;
                // The wrapper's callback is set on the fresh delegate, so the delegate's
                // invalidation and scheduling calls are routed through the wrapper.
                drawableNewDrawable.setCallback(wrapped.callback);
                return wrapped;
            case 1:
                // Every caller receives this same instance, so a change made through one holder is
                // seen by all.
                return (SharedDrawable) value;
            default:
                return new StateDrawable(this);
        }
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        switch (kind) {
            case 0:
                WrappedDrawable wrapped = new WrappedDrawable(null);
                Drawable drawableNewDrawable = ((Drawable.ConstantState) value).newDrawable(resources);
                wrapped.delegate = drawableNewDrawable;
                drawableNewDrawable.setCallback(wrapped.callback);
                return wrapped;
            case 2:
                return new StateDrawable(this);
            // Kind 1 falls to the framework default, which calls newDrawable() and so still
            // returns the shared instance.
            default:
                return super.newDrawable(resources);
        }
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (kind) {
            case 0:
                WrappedDrawable wrapped = new WrappedDrawable(null);
                Drawable drawableNewDrawable = ((Drawable.ConstantState) value).newDrawable(resources, theme);
                wrapped.delegate = drawableNewDrawable;
                drawableNewDrawable.setCallback(wrapped.callback);
                return wrapped;
            default:
                return super.newDrawable(resources, theme);
        }
    }

    public DrawableStateWrapper(SharedDrawable drawable) {
        this.kind = 1;
        this.value = drawable;
    }
}
