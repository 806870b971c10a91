package app.core;

/**
 * The edge fade of one child of FadeEdgeFrameLayout, in pixels: a solid band of topInset, then a
 * fade of topFadeLength below it, and a fade of bottomFadeLength at the bottom.
 */
public final class FadeState {
    public boolean enabled;
    public float topInset;
    public float topFadeLength;
    public float bottomFadeLength;
}
