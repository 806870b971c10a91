/*
 * Plain mutable holder of two flags and two integer layout values, with no behavior.
 */
package app.core;

public final class LayoutState2 {
    public boolean isFixed;
    public boolean isVisible;
    public int position;
    public int startIndex;
}
