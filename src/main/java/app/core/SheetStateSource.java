/*
 * Offers two boolean queries: whether a sheet is expanded and whether it is draggable.
 */
package app.core;

public interface SheetStateSource {

    boolean isExpanded();

    boolean isDraggable();
}
