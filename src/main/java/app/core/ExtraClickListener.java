package app.core;

/**
 * Ties the extra-file rows of one card to the list adapter and the card's row in it.
 */
public final class ExtraClickListener {
    public final Object owner;
    public final int row;

    public ExtraClickListener(Object owner, int row) {
        this.owner = owner;
        this.row = row;
    }
}
