package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared between a SurfaceTexture's producer and the GL thread that draws it: set when a new
 * frame is available (FrameListener), taken by the renderer before it updates the texture.
 */
public final class SurfaceFrameSync {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();

    /** True once per new frame. */
    public final boolean takeFrame() {
        return frameAvailable.getAndSet(false);
    }
}
