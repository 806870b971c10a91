// Stand-in for outside code that can't be had here (see the class comment below).
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the BlurView library (outside code that can't be had here): a plain FrameLayout
 * that keeps the settings it is given and draws only its overlay colour, no blur.
 */
public class BlurView extends FrameLayout {
    int overlayColor;
    final Facade facade = new Facade();

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        facade.rootView = rootView;
        facade.algorithm = algorithm;
        return facade;
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        return setupWith(rootView, null);
    }

    public BlurViewFacade setOverlayColor(int overlayColor) {
        return facade.setOverlayColor(overlayColor);
    }

    public BlurViewFacade setBlurRadius(float radius) {
        return facade.setBlurRadius(radius);
    }

    public BlurViewFacade setBlurEnabled(boolean enabled) {
        return facade.setBlurEnabled(enabled);
    }

    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return facade.setBlurAutoUpdate(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the overlay colour is painted. The BlurView library draws a blurred copy of the
        // root view's content beneath it, but this stub blurs nothing, so the radius, algorithm
        // and auto-update settings are stored without effect.
        if (facade.enabled && overlayColor != 0) {
            canvas.drawColor(overlayColor);
        }
    }

    final class Facade implements BlurViewFacade {
        ViewGroup rootView;
        BlurAlgorithm algorithm;
        Drawable frameClearDrawable;
        float radius = 16f;
        boolean enabled = true;
        boolean autoUpdate = true;

        @Override
        public BlurViewFacade setBlurEnabled(boolean enabled) {
            this.enabled = enabled;
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
            this.autoUpdate = enabled;
            return this;
        }

        @Override
        public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
            this.frameClearDrawable = frameClearDrawable;
            return this;
        }

        @Override
        public BlurViewFacade setBlurRadius(float radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public BlurViewFacade setOverlayColor(int overlayColor) {
            BlurView.this.overlayColor = overlayColor;
            invalidate();
            return this;
        }
    }
}
