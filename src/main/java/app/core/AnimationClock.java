package app.core;

/**
 * The clock a FrameSource reads a frame's value at.
 */
public interface AnimationClock {
}
