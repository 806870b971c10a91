/*
 * Bundles many small UI steps of a download panel into one Runnable, with an integer code choosing
 * which step runs against the shared DownloadController. These steps cover showing and hiding the
 * panel, swapping the play and cancel buttons, resetting and animating the progress bar, and
 * showing toasts. Several steps coordinate through controller fields: pendingAction defers work
 * until the panel hide finishes, and panelAnimator and pulseAnimator hold animations that later
 * steps cancel.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;

import java.util.Locale;

public final class StateRunnable
  implements Runnable
{
  /**
   * Codes 0 to 16 each have their own case, and any other value falls to the default branch, which
   * sets up and shows the panel.
   */
  public final int type;
  public final DownloadController target;
  
  public StateRunnable(DownloadController controller, int type)
  {
    this.type = type;
    this.target = controller;
  }
  
  @Override
  public final void run()
  {
    DownloadController controller = this.target;
    switch (this.type)
    {
    // Runs only while the panel is showing: stops the pulse, then clears texts and progress
    // through a type 4 runnable. That reset runs now, or is queued in pendingAction while the
    // panel is hidden.
    case 0: 
      if (controller.isShowing())
      {
        Animator pulse = controller.pulseAnimator;
        if (pulse != null) {
          pulse.cancel();
        }
        StateRunnable reset = new StateRunnable(controller, 4);
        if (controller.isPanelHidden)
        {
          // Run the reset after whatever is already waiting for the hide to finish
          Runnable pending = controller.pendingAction;
          controller.pendingAction = pending != null ? new CompositeRunnable(pending, 19, reset) : reset;
        }
        else
        {
          reset.run();
        }
      }
      return;
    case 1: 
      controller.playButton.startAnimation(controller.stopOutAnimation);
      controller.cancelButton.startAnimation(controller.playInAnimation);
      return;
    case 2: 
      // The field is cleared before cancel(), so listeners called during cancellation find no
      // current animator. The stored basis-point progress is then restored only on a visible,
      // determinate bar.
      AnimatorSet cancelled = controller.panelAnimator;
      controller.panelAnimator = null;
      if (cancelled == null) {
        return;
      }
      cancelled.cancel();
      if ((!controller.isShowing()) || (controller.progressBar.isIndeterminate())) {
        return;
      }
      controller.progressBar.setProgress(controller.progressBasisPoints);
      return;
    case 3: 
      // Ends a hide by resetting scale and alpha to 1, so the next show starts from its normal
      // state. pendingAction is cleared before it runs, so it runs only once, and an action it
      // queues itself is kept.
      controller.isPanelHidden = false;
      controller.panelCard.setVisibility(8);
      controller.overlayView.setVisibility(8);
      controller.panelCard.setScaleX(1.0F);
      controller.panelCard.setScaleY(1.0F);
      controller.panelCard.setAlpha(1.0F);
      controller.overlayView.setAlpha(1.0F);
      Runnable action = controller.pendingAction;
      controller.pendingAction = null;
      if (action == null) {
        return;
      }
      action.run();
      return;
    case 4: 
      // Clears the bar, the error styling and all three texts.
      controller.progressBar.setProgress(0);
      controller.setStatusTextError(false);
      controller.statusText.setText("");
      controller.percentText.setText("");
      controller.totalText.setText("");
      return;
    case 5: 
      // Plays the completion animation at most once, because showProgress blocks repeats. If the
      // panel is not showing, this only sets the flag, so no animation plays later either.
      if (controller.showProgress) {
        return;
      }
      if (!controller.isShowing())
      {
        controller.showProgress = true;
        return;
      }
      AnimatorSet previous = controller.panelAnimator;
      controller.panelAnimator = null;
      if (previous != null) {
        previous.cancel();
      }
      Animator pulseAnimator = controller.pulseAnimator;
      if (pulseAnimator != null) {
        pulseAnimator.cancel();
      }
      controller.progressBar.setIndeterminate(false);
      // The bar's range is 0 to 10000 basis points, the same scale used for progressBasisPoints.
      controller.progressBar.setMax(10000);
      controller.progressBar.setProgress(0);
      // The bar fills from 0 to full in 900 ms, then a 1500 ms animator runs and sends each update
      // to the listener.
      ObjectAnimator progressAnimator = ObjectAnimator.ofInt(controller.progressBar, "progress", new int[] { 0, 10000 });
      progressAnimator.setDuration(900L);
      progressAnimator.setInterpolator(new DecelerateInterpolator());
      ValueAnimator settleAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
      settleAnimator.setDuration(1500L);
      settleAnimator.setInterpolator(new DecelerateInterpolator());
      settleAnimator.addUpdateListener(new ProgressUpdateListener(controller, 3));
      AnimatorSet sequence = new AnimatorSet();
      sequence.playSequentially(new Animator[] { progressAnimator, settleAnimator });
      // Delays the start until earliestCompletionTime. With earliest at 5000 and now at 4200 the
      // delay is 800 ms; with now at 5300 the negative result is clamped to 0.
      sequence.setStartDelay(Math.max(0L, controller.earliestCompletionTime - SystemClock.uptimeMillis()));
      sequence.addListener(new AnimatorCallbackAdapter(controller, sequence));
      // Stored so that case 2, or a later cancel, can stop this sequence.
      controller.panelAnimator = sequence;
      sequence.start();
      return;
    case 6: 
      // Passes the resolved file path, the folder and the bare file name on to handleFile.
      controller.handleFile(controller.targetFolder.resolve(controller.fileName), controller.targetFolder, controller.fileName);
      return;
    case 7: 
      // Hides only when both the card and the overlay exist.
      if (controller.panelCard == null) {
        return;
      }
      if (controller.overlayView == null) {
        return;
      }
      controller.hidePanel();
      return;
    case 8: 
      controller.resetState();
      controller.hidePanel();
      return;
    case 9: 
      // Toast telling the user the file changed and the download restarted from the beginning.
      controller.uiNotifier.showToast("فایل تغییر کرده، دانلود از ابتدا شروع شد");
      return;
    case 10: 
      // Toast telling the user the server did not support resuming and the download restarted.
      controller.uiNotifier.showToast("سرور ادامه دانلود را پشتیبانی نکرد، دانلود مجدد آغاز شد");
      return;
    case 11: 
      // Same button animations as case 1.
      controller.playButton.startAnimation(controller.stopOutAnimation);
      controller.cancelButton.startAnimation(controller.playInAnimation);
      return;
    case 12: 
      if (!controller.isShowing()) {
        return;
      }
      // Running animations are cleared before the visibility is set, so the final state is cancel
      // visible and play gone.
      controller.cancelButton.clearAnimation();
      controller.playButton.clearAnimation();
      controller.playButton.setVisibility(8);
      controller.cancelButton.setVisibility(0);
      controller.cancelButton.startAnimation(controller.playInAnimation);
      return;
    case 13: 
      // Toast telling the user the downloaded file was incomplete or invalid and the download
      // restarted.
      controller.uiNotifier.showToast("فایل دانلود ناقص یا نامعتبر بود، دانلود مجدد آغاز شد");
      return;
    case 14: 
      controller.isNotificationActive = false;
      return;
    case 15: 
      if (!controller.isShowing()) {
        return;
      }
      controller.hidePanel();
      return;
    case 16: 
      // The reverse of case 12: hides cancel and animates play in.
      if (!controller.isShowing()) {
        return;
      }
      controller.cancelButton.setVisibility(8);
      controller.playButton.setVisibility(0);
      controller.playButton.startAnimation(controller.playInAnimation);
      return;
    default: 
      // Prepares the panel for a new download, then shows it with play visible.
      controller.progressBar.setIndeterminate(false);
      controller.progressBar.setMax(10000);
      controller.setStatusTextError(false);
      if ((controller.statusText != null) && (controller.percentText != null) && (controller.totalText != null) && (controller.remainingText != null))
      {
        DisplayMetrics displayMetrics = controller.activity.getResources().getDisplayMetrics();
        // Shorter screen side in dp; text sizes scale with it, clamped to 13..22 sp
        float shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density;
        // Unit 1 is dp. For example, a short side of 400 dp gives 16.8 for the texts and 16 for
        // the title, while 600 dp gives 25.2, which is clamped to 22.
        float textSize = Math.max(13.0F, Math.min(22.0F, 0.042F * shortSide));
        float titleSize = Math.max(13.0F, Math.min(22.0F, shortSide * 0.04F));
        controller.remainingText.setTextSize(1, titleSize);
        controller.statusText.setTextSize(1, textSize);
        controller.percentText.setTextSize(1, textSize);
        controller.totalText.setTextSize(1, textSize);
        // Code 3 forces left-to-right order for the size texts.
        controller.percentText.setTextDirection(3);
        controller.totalText.setTextDirection(3);
        // A copy is used so that measuring does not alter the view's own paint.
        Paint paint = new Paint(controller.percentText.getPaint());
        paint.setTextSize(controller.percentText.getTextSize());
        paint.setTypeface(controller.percentText.getTypeface());
        // Wide enough for the longest size label plus a small margin
        int width = (int)Math.ceil(Math.max(paint.measureText("1023 GB"), Math.max(paint.measureText("1023 MB"), paint.measureText("1023 KB")))) + (int)(displayMetrics.density * 2.0F);
        // Keeps the vertical gravity bits (mask 0x70) and sets the horizontal part to left (3).
        controller.percentText.setGravity(controller.percentText.getGravity() & 0x70 | 3);
        controller.totalText.setGravity(3 | controller.totalText.getGravity() & 0x70);
        controller.percentText.setPadding(0, controller.percentText.getPaddingTop(), 0, controller.percentText.getPaddingBottom());
        // The percent label gets a fixed width sized for the widest label, while the total label
        // wraps its content (-2).
        DownloadController.setViewWidth(controller.percentText, width);
        DownloadController.setViewWidth(controller.totalText, -2);
      }
      controller.statusText.setVisibility(0);
      // The speed text starts at zero.
      controller.statusText.setText(String.format(Locale.getDefault(), "%.1fKB/s", new Object[] { Float.valueOf(0.0F) }));
      controller.percentText.setVisibility(0);
      controller.totalText.setVisibility(0);
      // The typeface is loaded once and then reused on later runs.
      if (controller.typeface == null) {
        controller.typeface = FontProvider.load(controller.activity);
      }
      controller.remainingText.setTypeface(controller.typeface);
      // The title names the game by stripping the folder part and the last extension. For example,
      // "a/b/Racer.v2.zip" becomes "Racer.v2", and a null name becomes a placeholder meaning
      // unknown.
      StringBuilder builder = new StringBuilder("در حال دانلود بازی ");
      String gameName = controller.fileName;
      if (gameName == null)
      {
        gameName = "نامشخص";
      }
      else
      {
        int slash = gameName.lastIndexOf('/');
        if (slash != -1) {
          gameName = gameName.substring(slash + 1);
        }
        int dot = gameName.lastIndexOf('.');
        if (dot != -1) {
          gameName = gameName.substring(0, dot);
        }
      }
      builder.append(gameName);
      builder.append("  لطفا صبر کنید.");
      controller.remainingText.setText(builder.toString());
      controller.cancelButton.setVisibility(8);
      controller.playButton.setVisibility(0);
      controller.showPanel();
      return;
    }
  }
}
