// Stand-in for outside code that can't be had here (see the class comment below).
package eightbitlab.com.blurview;

import android.content.Context;

/**
 * Stand-in for the BlurView library's RenderScript blur (outside code that can't be had here); it
 * blurs nothing.
 */
public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
