/*
 * Describes a pool of byte arrays (kind 0) or int arrays (any other kind); each method switches on
 * kind to give the pool's name, bytes per element, or a given array's length.
 */
package app.core;

public final class ArrayPoolKind {
    // 0 selects byte arrays, any other value int arrays
    public final int kind;

    public ArrayPoolKind(int kind) {
        this.kind = kind;
    }

    public final String getName() {
        switch (kind) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }

    /**
     * Java fixes byte at 1 byte and int at 4.
     */
    public final int getElementSize() {
        switch (kind) {
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    /**
     * Returns the element count, not bytes; obj must match kind or the cast throws
     * ClassCastException.
     */
    public final int sizeOf(Object obj) {
        switch (kind) {
            case 0:
                return ((byte[]) obj).length;
            default:
                return ((int[]) obj).length;
        }
    }
}
