package app.core;

/**
 * Pick listener of the theme dialog's colour wheel: the wheel writes the picked index into
 * selectionSlot[0], then runs applier to refresh the swatches and the colour name.
 */
public final class ColorPickCallback implements OnColorPick {
    public final int[] selectionSlot;
    public final Runnable applier;

    public ColorPickCallback(int[] selectionSlot, Runnable applier) {
        this.selectionSlot = selectionSlot;
        this.applier = applier;
    }
}
