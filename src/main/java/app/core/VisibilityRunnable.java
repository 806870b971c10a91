/*
 * Runnable that hides part of a PlayerOverlay, chosen by type. 0 hides controlsLayer when mode is
 * 2. 1 hides the controls when not scrubbing and the player is playing. Any other value hides
 * bottomBar unless the controls are shown.
 */
package app.core;

import com.google.android.exoplayer2.ExoPlayer;

public final class VisibilityRunnable implements Runnable {
   public final int type;
   public final PlayerOverlay overlay;

   public VisibilityRunnable(PlayerOverlay overlay, int type) {
      this.type = type;
      this.overlay = overlay;
   }

   @Override
   public final void run() {
      int action = this.type;
      PlayerOverlay target = this.overlay;
      switch(action) {
      case 0:
         if(target.mode == 2) {
            // 8 is View.GONE.
            target.controlsLayer.setVisibility(8);
            return;
         }
         break;
      case 1:
         if(!target.scrubbing) {
            // With a null player, the controls stay as they are.
            ExoPlayer controller = target.host.player;
            if(controller != null && controller.isPlaying()) {
               target.setControlsVisible(false);
               return;
            }
         }
         break;
      default:
         if(!target.controlsShown) {
            target.bottomBar.setVisibility(8);
         }
      }

   }
}
