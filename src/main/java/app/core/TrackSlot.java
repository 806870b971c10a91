/*
 * Base for a slot at one index of a SlotGroup, caching that group's entry at the index; subclasses
 * supply a score and a match test against another slot.
 */
package app.core;

public abstract class TrackSlot {

    public final int index;

    public final int kind;

    public final ResponseType entry;
    public final SlotGroup owner;

    public TrackSlot(int kind, SlotGroup owner, int index) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        // The index must lie within owner.entries or construction throws; the entry is read once,
        // here.
        this.entry = owner.entries[index];
    }

    public abstract int score();

    public abstract boolean matches(TrackSlot other);
}
