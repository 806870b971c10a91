/*
 * Video controller whose playback-control calls always fail with RemoteException. Only time
 * queries and the lifecycle listener are served. Time comes from the optional clock. Listener get
 * and set go through the optional delegate under a shared lock.
 */
package app.core;

import android.os.RemoteException;

public final class RemoteWrapper extends VideoControllerBase {
   /**
    * Guards every delegate listener access, so a get and a set never run concurrently.
    */
   public final Object lock = new Object();
   public final VideoControllerDelegate delegate;
   public final PlaybackClock clock;

   public RemoteWrapper(VideoControllerDelegate delegate, PlaybackClock clock) {
      this.delegate = delegate;
      this.clock = clock;
   }

   @Override
   public final boolean isConnected() throws RemoteException {
      // Unsupported here: connection state is never reported, and callers receive RemoteException
      // instead.
      throw new RemoteException();
   }

   @Override
   public final void reconnect() throws RemoteException {
      throw new RemoteException();
   }

   @Override
   public final boolean isSuspended() throws RemoteException {
      throw new RemoteException();
   }

   @Override
   public final void setMuted(boolean muted) throws RemoteException {
      throw new RemoteException();
   }

   @Override
   public final void release() throws RemoteException {
      throw new RemoteException();
   }

   @Override
   public final float getVolume() throws RemoteException {
      throw new RemoteException();
   }

   @Override
   public final float getCurrentTime() {
      // Without a clock, both time queries report 0.
      return clock != null ? clock.getCurrentTime() : 0.0F;
   }

   @Override
   public final float getDuration() {
      return clock != null ? clock.getDuration() : 0.0F;
   }

   @Override
   public final VideoLifecycleListener getListener() {
      VideoLifecycleListener listener;
      synchronized (lock) {
         if(delegate == null) {
            // Returns null when there is no delegate, so callers must handle a missing listener.
            return null;
         }

         listener = delegate.getListener();
      }

      return listener;
   }

   @Override
   public final void setListener(VideoLifecycleListener listener) {
      synchronized (lock) {
         if(delegate != null) {
            // Without a delegate, the new listener is discarded without error.
            delegate.setListener(listener);
         }
      }

   }

   @Override
   public final boolean isLoading() throws RemoteException {
      throw new RemoteException();
   }

   @Override
   public final int getState() throws RemoteException {
      // Like the other control methods, state is never available and the call always throws.
      throw new RemoteException();
   }

   @Override
   public final void stop() throws RemoteException {
      throw new RemoteException();
   }
}
