/*
 * Calls EdgeEffect members that are missing on older platform versions; when a call throws, it
 * falls back to the older form.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
  public static EdgeEffect create(Context context, AttributeSet attrs) {
    try {
      return new EdgeEffect(context, attrs);
    } catch (Throwable throwable) {
      return new EdgeEffect(context);
    }
  }

  public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    try {
      return edgeEffect.onPullDistance(deltaDistance, displacement);
    } catch (Throwable throwable) {
      // The fallback applies the pull but reports 0, as if no distance had been consumed.
      edgeEffect.onPull(deltaDistance, displacement);
      return 0.0F;
    } 
  }

  public static float getDistance(EdgeEffect edgeEffect) {
    try {
      return edgeEffect.getDistance();
    } catch (Throwable throwable) {
      return 0.0F;
    } 
  }
}
