/*
 * Evaluates a point along a keyframe's path at a given fraction. A keyframe without a path yields
 * its start value, and an attached callback's non-null result takes precedence over the path. The
 * PathMeasure, position array and returned PointF are reused across calls, so each result is
 * overwritten by the next evaluation and callers must copy it to keep it.
 */
package app.core;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;

public final class PathKeyframeEvaluator extends KeyframeAnimation {
    public final PointF point = new PointF();
    public final float[] position = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();
    public PathKeyframe lastKeyframe;

    public PathKeyframeEvaluator(ArrayList list) {
        super(list);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float fraction) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.path;
        if (path == null) {
            return (PointF) keyframe.startValue;
        }
        ValueCallback animationHolder = this.valueCallback;
        if (animationHolder != null) {
            PointF callbackValue = (PointF) animationHolder.resolveValue(pathKeyframe.startFrame, pathKeyframe.endFrame, (PointF) pathKeyframe.startValue, (PointF) pathKeyframe.endValue, this.getLinearProgress(), fraction, this.progress);
            if (callbackValue != null) {
                return callbackValue;
            }
        }
        // Only re-measure the path when the keyframe changes
        PathKeyframe last = this.lastKeyframe;
        PathMeasure pathMeasure = this.pathMeasure;
        // The check compares references, so an equal but distinct keyframe still triggers a fresh
        // setPath.
        if (last != pathKeyframe) {
            pathMeasure.setPath(path, false);
            this.lastKeyframe = pathKeyframe;
        }
        // The fraction scales arc length. For a 200-unit path at fraction 0.25, the point lies 50
        // units along it, and PathMeasure clamps distances outside the path's length.
        float length = pathMeasure.getLength() * fraction;
        float[] pos = this.position;
        pathMeasure.getPosTan(length, pos, null);
        float x = pos[0];
        float y = pos[1];
        PointF result = this.point;
        result.set(x, y);
        return result;
    }
}
