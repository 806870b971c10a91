/*
 * Mutable pair of float values, horizontal and vertical, held in public fields.
 */
package app.core;

public final class Vector2 {
    public float horizontal;
    public float vertical;
}
