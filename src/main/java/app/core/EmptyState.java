/*
 * JobState with a fixed active flag and no payload; toString prints Empty{Active} or Empty{New}.
 */
package app.core;

public final class EmptyState implements JobState {

    public final boolean active;

    public EmptyState(boolean z) {
        this.active = z;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final HandlerList getPayload() {
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");
        sb.append(!active ? "New" : "Active");
        sb.append('}');
        return sb.toString();
    }
}
