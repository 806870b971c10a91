/*
 * Contract for a component that takes events, exposes a snapshot and a state, and can be prepared
 * and flushed.
 */
package app.core;

public interface MediaPipeline {
    void dispatch(PipelineEvent action);

    Object getSnapshot();

    Object getState();

    void prepare();

    void flush();
}
