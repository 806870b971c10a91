/*
 * Coordinates a primary and a secondary child load request under one shared lock and reports to an
 * optional parent. The status ints use 1 for running, 2 paused, 3 cleared, 4 complete and 5
 * failed. secondaryStatus tracks the primary child and primaryStatus tracks the secondary child,
 * so isRunning, isComplete and isCleared all reflect the secondary child. Completion or failure of
 * the secondary child is what reaches the parent. The can* methods first ask the parent, then
 * apply their own checks.
 */
package app.core;

public final class CoordinatedRequest implements RequestParent, LoadRequest {
    public final RequestParent parent;
    public boolean starting;
    public volatile SingleLoadRequest secondary;
    public volatile LoadRequest primary;
    public final Object lock;
    public int primaryStatus = 3;
    public int secondaryStatus = 3;

    public CoordinatedRequest(Object requestLock, RequestParent parentNode) {
        this.lock = requestLock;
        this.parent = parentNode;
    }

    @Override
    public final boolean hasAnyResource() {
        boolean z;
        synchronized (this.lock) {
            // Returns true if either child holds a resource. Both children must be non-null here.
            z = this.primary.hasAnyResource() || this.secondary.hasAnyResource();
        }
        return z;
    }

    @Override
    public final boolean isEquivalentTo(LoadRequest other) {
        if (other instanceof CoordinatedRequest) {
            CoordinatedRequest coordinatedRequest = (CoordinatedRequest) other;
            SingleLoadRequest ownSecondary = secondary;
            SingleLoadRequest otherSecondary = coordinatedRequest.secondary;
            // Children are compared pairwise, and a null child only matches a null child.
            boolean equals = ownSecondary == null ? otherSecondary == null : ownSecondary.isEquivalentTo(otherSecondary);
            LoadRequest ownPrimary = primary;
            LoadRequest otherPrimary = coordinatedRequest.primary;
            if (equals && (ownPrimary == null ? otherPrimary == null : ownPrimary.isEquivalentTo(otherPrimary))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.starting = false;
            primaryStatus = 3;
            secondaryStatus = 3;
            // Both statuses go back to 3 before both children are cleared.
            this.primary.clear();
            this.secondary.clear();
        }
    }

    @Override
    public final boolean canNotifyCleared(LoadRequest other) {
        boolean z;
        synchronized (this.lock) {
            RequestParent parentNode = parent;
            // Only the secondary child may notify a clear, and only while it is not paused.
            z = (parentNode == null || parentNode.canNotifyCleared(this)) && other.equals(secondary) && primaryStatus != 2;
        }
        return z;
    }

    @Override
    public final void start() {
        synchronized (this.lock) {
            // starting stays true for the whole body, and finally resets it even if a child's
            // start throws.
            this.starting = true;
            try {
                // The primary child starts only if the secondary has not completed and the primary
                // is not already running.
                if (primaryStatus != 4 && secondaryStatus != 1) {
                    secondaryStatus = 1;
                    primary.start();
                }
                // The secondary child starts unless it is already running.
                if (this.starting && primaryStatus != 1) {
                    primaryStatus = 1;
                    secondary.start();
                }
            } finally {
                this.starting = false;
            }
        }
    }

    @Override
    public final boolean canSetResult(LoadRequest other) {
        boolean z;
        synchronized (this.lock) {
            RequestParent parentNode = parent;
            // The secondary child may always set a result. The primary child may do so only until
            // the secondary completes.
            z = (parentNode == null || parentNode.canSetResult(this)) && (other.equals(secondary) || primaryStatus != 4);
        }
        return z;
    }

    @Override
    public final RequestParent getRoot() {
        RequestParent root;
        synchronized (this.lock) {
            RequestParent parentNode = parent;
            // Walks up the parent chain. Without a parent this instance is the root.
            root = parentNode != null ? parentNode.getRoot() : this;
        }
        return root;
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = primaryStatus == 1;
        }
        return z;
    }

    @Override
    public final void onRequestComplete(LoadRequest other) {
        synchronized (this.lock) {
            // Any child other than primary counts as the secondary child. Its completion marks
            // status 4, notifies the parent and clears the primary child unless that child already
            // finished.
            if (!other.equals(primary)) {
                primaryStatus = 4;
                RequestParent parentNode = this.parent;
                if (parentNode != null) {
                    parentNode.onRequestComplete(this);
                }
                if (Interpolation.isFinishedState(secondaryStatus)) {
                    return;
                }
                this.primary.clear();
                return;
            }
            secondaryStatus = 4;
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Each child is paused and marked 2 only if Interpolation.isFinishedState does not
            // report it finished.
            if (!Interpolation.isFinishedState(secondaryStatus)) {
                secondaryStatus = 2;
                this.primary.pause();
            }
            if (!Interpolation.isFinishedState(primaryStatus)) {
                primaryStatus = 2;
                this.secondary.pause();
            }
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(LoadRequest other) {
        boolean z;
        synchronized (this.lock) {
            RequestParent parentNode = this.parent;
            // Only the secondary child may report a status change, and only while neither child
            // holds a resource.
            z = (parentNode == null || parentNode.canNotifyStatusChanged(this)) && other.equals(secondary) && !hasAnyResource();
        }
        return z;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            z = primaryStatus == 4;
        }
        return z;
    }

    @Override
    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = primaryStatus == 3;
        }
        return z;
    }

    @Override
    public final void onRequestFailed(LoadRequest other) {
        synchronized (this.lock) {
            // Only a failure of the secondary child reaches the parent. A primary failure is just
            // recorded as status 5.
            if (other.equals(secondary)) {
                primaryStatus = 5;
                RequestParent parentNode = this.parent;
                if (parentNode != null) {
                    parentNode.onRequestFailed(this);
                    return;
                }
                return;
            }
            secondaryStatus = 5;
        }
    }
}
