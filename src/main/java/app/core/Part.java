package app.core;

/**
 * One part of an Artifact.
 */
public interface Part {
}
