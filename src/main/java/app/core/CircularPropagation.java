/*
 * Computes a start delay for each view in a transition from how far that view lies from the centre
 * of the scene root, scaled against the root's diagonal and the transition's Ag value.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public final class CircularPropagation extends TransitionPropagation {
    @Override
    public final long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        // With no values on either side there is no position to measure, so the view gets no
        // delay.
        if (startValues == null && endValues == null) {
            return 0;
        }
        // Start values are used, with a negative multiplier, when the end side is missing or the
        // recorded start visibility is VISIBLE; a missing visibility entry counts as GONE.
        int directionMultiplier = 1;
        TransitionValues positionValues;
        // A view that was visible at the start is measured from its start position.
        if (endValues == null || (startValues != null && (
                startValues.values.get("android:visibilityPropagation:visibility") == null
                        ? View.GONE
                        : (Integer) startValues.values.get("android:visibilityPropagation:visibility")
        ) == View.VISIBLE)) {
            positionValues = startValues;
            directionMultiplier = -1;
        } else {
            positionValues = endValues;
        }
        int pinnedArea = TransitionPropagation.getViewCoordinate(positionValues, 0);
        int viewCoordinate = TransitionPropagation.getViewCoordinate(positionValues, 1);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        
        int left = loc[0];
        // width / 2 is integer division done before the float add, so an odd width loses half a
        // pixel.
        float centerX = left + (sceneRoot.getWidth() / 2);
        int round = Math.round(centerX + sceneRoot.getTranslationX());
        int top = loc[1];
        float centerY = top + (sceneRoot.getHeight() / 2);
        int round2 = Math.round(centerY + sceneRoot.getTranslationY());
        float deltaX = round - pinnedArea;
        float deltaY = round2 - viewCoordinate;
        
        double distance = Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
        
        float width = sceneRoot.getWidth();
        float height = sceneRoot.getHeight();
        // The root's diagonal is the scaling distance, so distFraction stays at or below about 1
        // for points inside the root.
        float maxDist = (float) Math.sqrt(height * height + width * width);
        float distFraction = (float) distance / maxDist;
        
        long duration = transition.Ag;
        long maxPropagationDelay = 300;
        // A negative Ag leaves the 300 default in place.
        if (duration >= 0) {
            maxPropagationDelay = duration;
        }
        // Example: a root at (0,0) sized 1000x1000 has centre (500,500); a view at (100,200) gives
        // deltas 400 and 300, distance 500 and fraction 500/1414.2≈0.354; with a negative Ag the
        // result is round(300*1/3*0.354)=35, or -35 when start values were used.
        return Math.round(maxPropagationDelay * directionMultiplier / 3.0f * distFraction);
    }
}
