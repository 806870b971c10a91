// Stand-in for outside code that can't be had here (see the class comment below).
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

/** Stand-in for the BlurView library's settings chain (outside code that can't be had here). */
public interface BlurViewFacade {
    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setOverlayColor(int overlayColor);
}
