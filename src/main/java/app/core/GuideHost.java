package app.core;

/**
 * A screen that hosts the first-run guide overlay and lays out the tiles it points at.
 */
public interface GuideHost {
}
