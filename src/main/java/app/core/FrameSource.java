/*
 * Computes an Object for a frame from an AnimationClock and a progress value.
 */
package app.core;

public interface FrameSource {
    Object evaluate(AnimationClock clock, float progress);
}
