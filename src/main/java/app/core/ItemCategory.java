package app.core;

/**
 * The category of a ContentItem.
 */
public interface ItemCategory {
}
