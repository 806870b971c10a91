package app.core;

/**
 * Listener of a ColorWheelView. The wheel accepts a ColorPickCallback here.
 */
public interface OnColorPick {
}
