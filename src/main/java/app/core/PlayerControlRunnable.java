/*
 * Runnable that acts on a PlayerControlView, chosen by type: 0 refreshes progress through
 * updateProgress, and any other value hides the view.
 */
package app.core;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlRunnable implements Runnable {
   public final int type;
   public final PlayerControlView view;

   public PlayerControlRunnable(PlayerControlView view, int type) {
      this.type = type;
      this.view = view;
   }

   @Override
   public final void run() {
      int action = this.type;
      PlayerControlView target = this.view;
      switch(action) {
      case 0: {
         int timeout = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS;
         target.updateProgress();
         break;
      }
      default:
         target.hide();
      }

   }
}
