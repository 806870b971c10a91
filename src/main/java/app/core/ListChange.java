/*
 * Records one list mutation as a type code, a from position, a to position and an optional
 * payload. Equality compares type, both positions and payload, except that two one-step moves that
 * reverse each other count as equal. hashCode orders the two positions first, so such pairs hash
 * alike.
 */
package app.core;

/*
 * One pending adapter mutation.
 */
public final class ListChange {

    /**
     * Each type code is a distinct single bit: 1, 2, 4 and 8.
     */
    static final int ADD = 1;
    static final int RM = 1 << 1;
    static final int up = 1 << 2;
    static final int mv = 1 << 3;

    public int type;

    public int toPosition;

    public int fromPosition;

    public Object payload;

    @Override
    public final String toString() {
        return Integer.toHexString(System.identityHashCode(this))
                + "[" + (type == ADD ? "add" : type == RM ? "rm"
                : type == up ? "up" : type == mv ? "mv" : "??")
                + ",s:" + toPosition + "c:" + fromPosition + ",p:" + payload + "]";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListChange)) {
            return false;
        }
        ListChange other = (ListChange) o;
        if (type != other.type) {
            return false;
        }
        // A move by one position equals the reverse move.
        if (type == mv
                && Math.abs(fromPosition - toPosition) == 1
                && fromPosition == other.toPosition
                && toPosition == other.fromPosition) {
            return true;
        }
        // The early return above skips the payload, so a move from 3 to 4 equals a move from 4 to
        // 3 even when their payloads differ; every other case needs both positions to match
        // exactly.
        if (fromPosition != other.fromPosition
                || toPosition != other.toPosition) {
            return false;
        }
        if (payload != null) {
            return payload.equals(other.payload);
        }
        return other.payload == null;
    }

    @Override
    public final int hashCode() {
        int result = type;
        // Using min then max makes the hash the same when the two positions are swapped, matching
        // the reversed moves that equals accepts; payload is left out of the hash.
        result = result * 31 + Math.min(toPosition, fromPosition);
        result = result * 31 + Math.max(toPosition, fromPosition);
        return result;
    }
}
