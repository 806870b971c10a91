/*
 * Lets a delegate handle a tracker while upperBound is lowered to the earlier of its current value
 * and the tracker's target state. After the delegate returns, upperBound is left at that target.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

public final class MinTracker {
    public Callback2 delegate;
    public LifecycleState upperBound;

    public final void update(LifecycleOwner lifecycleOwner, Tracker tracker) {
        LifecycleState targetState = tracker.getTargetState();
        LifecycleState current = this.upperBound;
        // upperBound must already be non-null or update throws.
        current.getClass();
        if (targetState.compareTo(current) < 0) {
            current = targetState;
        }
        this.upperBound = current;
        this.delegate.handle(lifecycleOwner, tracker);
        this.upperBound = targetState;
    }
}
