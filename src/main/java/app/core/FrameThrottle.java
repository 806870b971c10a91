package app.core;

import android.graphics.SurfaceTexture;

public final class FrameThrottle {
   public long minIntervalNs;
   public boolean firstFrame;
   public long lastTimestampNs;

   // Forwards a frame to the main thread only if enough time has passed since the last one.
   public void onFrameAvailable(SurfaceTexture st, FrameCallback cb) {
      if (cb != null) {
         long ts = st.getTimestamp();
         // The first frame always passes. Math.abs lets a backwards timestamp jump still count as
         // elapsed time.
         if (this.firstFrame || Math.abs(ts - this.lastTimestampNs) >= this.minIntervalNs) {
            this.firstFrame = false;
            this.lastTimestampNs = ts;
            MainHandlerHolder.handler.post(new FrameRunnable(cb, 3));
         }
      }
   }
}
