/*
 * Routes incoming ad callbacks to whichever target listener is currently set. Each callback is
 * synchronized on this instance, so reassigning a field and forwarding through it cannot
 * interleave. When the matching target is null, the event is dropped silently.
 */
package app.core;

import android.os.Bundle;

public class AdListenerForwarder implements AdClickListener, AdStateListener, AdPlaybackListener, StatusCallback, AdLoadListener {
   /**
    * Receives failure, open, close, impression, completion and request events, but not load or
    * click.
    */
   public AdCallbacks adListener;
   /**
    * Loaded events go only here, never to adListener.
    */
   public AdLoadListener loadedListener;
   /**
    * Sole receiver of clicks.
    */
   public ClickCallback clickListener;
   public ExtrasListener extrasListener;
   /**
    * Copying the field into a local and calling through the local has the same effect as the
    * direct null checks used in the other callbacks, because the lock is held.
    */
   public MessageListener messageListener;

   @Override
   public final synchronized void onAdFailed(int errorCode) {
      if(adListener != null) {
         adListener.onAdFailed(errorCode);
      }

   }

   @Override
   public final synchronized void onExtrasReceived(Bundle extras, String name) {
      if(extrasListener != null) {
         extrasListener.onExtrasReceived(extras, name);
      }

   }

   @Override
   public final synchronized void onAdOpened() {
      if(adListener != null) {
         adListener.onAdOpened();
      }

   }

   @Override
   public final synchronized void onAdClosed() {
      if(adListener != null) {
         adListener.onAdClosed();
      }

   }

   @Override
   public final synchronized void showMessage(String first, String second) {
      MessageListener listener = messageListener;
      if(listener != null) {
         listener.showMessage(first, second);
      }

   }

   @Override
   public final synchronized void onAdLoaded() {
      if(loadedListener != null) {
         loadedListener.onAdLoaded();
      }

   }

   @Override
   public final synchronized void onAdImpression() {
      if(adListener != null) {
         adListener.onAdImpression();
      }

   }

   @Override
   public final synchronized void onAdCompleted() {
      if(adListener != null) {
         adListener.onAdCompleted();
      }

   }

   @Override
   public final synchronized void onAdRequested() {
      if(adListener != null) {
         adListener.onAdRequested();
      }

   }

   @Override
   public final synchronized void onAdClicked() {
      ClickCallback listener = this.clickListener;
      if(listener != null) {
         listener.onAdClicked();
      }

   }
}
