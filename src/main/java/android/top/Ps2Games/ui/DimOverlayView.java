/*
 * Blurs a separate target view whenever this view is visible and removes the blur when it is
 * hidden or detached, using RenderEffect with a 16-pixel radius on API 31 and above. On older APIs
 * every call does nothing. setBlurTarget clears the blur on the previous target before switching,
 * then applies the current visibility.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class DimOverlayView extends View {
    public View blurTarget;

    public DimOverlayView(Context context, AttributeSet attrs) { super(context, attrs); }

    public final void applyBlurEffect(boolean blur) {
        View target = blurTarget;
        // RenderEffect is only available from API 31
        if (target != null && Build.VERSION.SDK_INT >= 31) {
            target.setRenderEffect(blur ? RenderEffect.createBlurEffect(16f, 16f, Shader.TileMode.CLAMP) : null);
        }
    }

    @Override public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) applyBlurEffect(visibility == View.VISIBLE);
    }

    @Override public final void onDetachedFromWindow() { applyBlurEffect(false); super.onDetachedFromWindow(); }

    public void setBlurTarget(View v) {
        // Clears the outgoing target so it is not left blurred after being replaced.
        if (blurTarget != null) applyBlurEffect(false);
        blurTarget = v;
        applyBlurEffect(getVisibility() == View.VISIBLE);
    }
}
