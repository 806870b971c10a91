package app.core;

/**
 * A piece of shape content (RectRenderer extends it).
 */
public interface ContentModel {
}
