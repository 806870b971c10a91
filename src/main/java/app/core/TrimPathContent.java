/*
 * Immutable description of a trim path: animatable start, end and offset values, a type and a
 * multi-segment flag. toContent pairs it with the given layer in a CombinedSource.
 */
package app.core;

public final class TrimPathContent implements ContentModel {

    public final AnimatableFloat end;
    public final boolean hasMultipleSegments;
    public final AnimatableFloat start;
    public final int type;
    public final AnimatableFloat offset;

    public TrimPathContent(String name, int type, AnimatableFloat start, AnimatableFloat end, AnimatableFloat offset, boolean hasMultipleSegments) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hasMultipleSegments = hasMultipleSegments;
    }

    @Override
    public final DrawContent toContent(AnimationHost lottieDrawable2, Composition baseLayer, Layer layer) {
        return new CombinedSource(layer, this);
    }

    @Override
    public final String toString() {
        // Prints only start, end and offset, each through its own toString.
        return "Trim Path: {start: " + start + ", end: " + end + ", offset: " + offset + "}";
    }
}
