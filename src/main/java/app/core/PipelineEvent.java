package app.core;

/**
 * An action a MediaPipeline dispatches.
 */
public interface PipelineEvent {
}
