/*
 * Sets the owner's shared frameAvailable flag to true each time the surface texture signals a new
 * frame, so the owner can see that a frame is waiting.
 */
package app.core;

import android.graphics.SurfaceTexture;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final SurfaceFrameSync owner;

    public FrameListener(SurfaceFrameSync owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        owner.frameAvailable.set(true);
    }
}
