/*
 * Each instance binds a DownloadController to a case number, and run() switches on it to change
 * that controller's views, animators and flags, so one class serves as many different posted
 * actions. Cases work together through shared controller fields: case 0 runs case 4 at once or
 * parks it in pendingAction while isAnimatingOut is set, and case 3 clears that state and runs the
 * parked action. Case 7 stores its AnimatorSet in panelAnimator so case 2 or a later case 7 can
 * cancel it. The default branch sets up the panel for a new download and finally shows it.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.Locale;

// Runs one of several UI actions on the download controller, chosen by caseId.
public final class DownloadStateRunnable implements Runnable {

    public final DownloadController controller;
    public final int caseId;

    public DownloadStateRunnable(DownloadController controller, int caseId) {
        this.caseId = caseId;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        DownloadController controller = this.controller;
        switch (caseId) {
            case 0: {
                // Case 0 cancels the fade, then resets the texts and progress through case 4;
                // during an out-animation that reset is deferred, and an existing pending action
                // is wrapped together with it in a TaskRunner instead of being overwritten.
                if (controller.isHostAlive()) {
                    if (controller.fadeAnimator != null) {
                        controller.fadeAnimator.cancel();
                    }

                    final DownloadStateRunnable stateRunnable = new DownloadStateRunnable(controller, 4);
                    Runnable action = stateRunnable;

                    if (controller.isAnimatingOut) {
                        Runnable pendingAction = controller.pendingAction;
                        controller.pendingAction = pendingAction != null ? new TaskRunner(pendingAction, 25, action) : action;
                    } else {
                        stateRunnable.run();
                    }
                }
                break;
            }
            case 1: {
                // Cases 1 and 14 are identical: the pause button plays the out animation while the
                // play button plays the in animation.
                controller.pauseButton.startAnimation(controller.stopOutAnimation);
                controller.playButton.startAnimation(controller.playInAnimation);
                break;
            }
            case 2: {
                // The animator is removed from the field before cancel() so any listener fired by
                // the cancel sees no active panel animator; progress is then restored to
                // progressPermille only when the bar is determinate.
                AnimatorSet panelAnimator = controller.panelAnimator;
                controller.panelAnimator = null;
                if (panelAnimator != null) {
                    panelAnimator.cancel();
                    if (controller.isHostAlive() && !controller.progressBar.isIndeterminate()) {
                        controller.progressBar.setProgress(controller.progressPermille);
                    }
                }
                break;
            }
            case 3: {
                // Case 3 hides both views (8 is View.GONE) and restores scale and alpha to 1, so
                // the next show starts from full size and opacity.
                controller.isAnimatingOut = false;
                controller.cardView.setVisibility(8);
                controller.panelView.setVisibility(8);
                controller.cardView.setScaleX(1.0f);
                controller.cardView.setScaleY(1.0f);
                controller.cardView.setAlpha(1.0f);
                controller.panelView.setAlpha(1.0f);
                // The field is cleared before running the action, so an action that queues new
                // pending work is neither lost nor run twice here.
                Runnable pendingAction = controller.pendingAction;
                controller.pendingAction = null;
                if (pendingAction != null) {
                    pendingAction.run();
                }
                break;
            }
            case 4: {
                // Case 4 blanks the progress, the three texts and the error colour.
                controller.progressBar.setProgress(0);
                controller.setErrorColor(false);
                controller.warningText.setText("");
                controller.statusText.setText("");
                controller.detailText.setText("");
                break;
            }
            case 5: {
                // Case 5 looks up the entry named fileName inside sourceDocument and extracts it.
                controller.extractZip(controller.sourceDocument.findFile(controller.fileName), controller.sourceDocument, controller.fileName);
                break;
            }
            case 6: {
                if (controller.isHostAlive()) {
                    // The title switches to the second text when AdManager is enabled; the buttons
                    // then swap, 8 being View.GONE and 0 View.VISIBLE.
                    String title = "دانلود متوقف شد";
                    if (AdManager.getInstance().enabled) {
                        title = "دانلود مکث شد";
                    }
                    controller.titleText.setText(title);
                    controller.playButton.clearAnimation();
                    controller.pauseButton.clearAnimation();
                    controller.pauseButton.setVisibility(8);
                    controller.playButton.setVisibility(0);
                    controller.playButton.startAnimation(controller.playInAnimation);
                }
                break;
            }
            case 7: {
                // Once showProgress is set this case does nothing; if the host is gone the flag is
                // set anyway, so later runs of this case also return at once.
                if (controller.showProgress) {
                    return;
                }

                if (!controller.isHostAlive()) {
                    controller.showProgress = true;
                    return;
                }

                AnimatorSet panelAnimator = controller.panelAnimator;
                controller.panelAnimator = null;
                if (panelAnimator != null) {
                    panelAnimator.cancel();
                }

                Animator fadeAnimator = controller.fadeAnimator;
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                }

                // With max 10000 the bar animates from 0 to full in 900 ms, then a 1500 ms 0-to-1
                // animator drives AnimatorUpdateHandler case 5, played in sequence for 2400 ms
                // after the start delay.
                controller.progressBar.setIndeterminate(false);
                controller.progressBar.setMax(10000);
                controller.progressBar.setProgress(0);

                ObjectAnimator progressAnimator = ObjectAnimator.ofInt(controller.progressBar, "progress", new int[]{0, 10000});
                progressAnimator.setDuration(900);
                progressAnimator.setInterpolator(new DecelerateInterpolator());

                ValueAnimator dummyAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                dummyAnimator.setDuration(1500);
                dummyAnimator.setInterpolator(new DecelerateInterpolator());
                dummyAnimator.addUpdateListener(new AnimatorUpdateHandler(controller, 5));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(new Animator[]{progressAnimator, dummyAnimator});

                // The delay is the time left before panelShownUntil, for example 5000 minus an
                // uptime of 4700 gives 300 ms; a time already past clamps to 0.
                long delay = Math.max(0L, controller.panelShownUntil - SystemClock.uptimeMillis());
                animatorSet.setStartDelay(delay);
                animatorSet.addListener(new AnimatorCallbackAdapter(controller, animatorSet));

                controller.panelAnimator = animatorSet;
                animatorSet.start();
                break;
            }
            case 8: {
                TextView warningText = controller.warningText;
                // Case 8 sets the waiting text only if the warning view exists.
                if (warningText != null) {
                    warningText.setText("در انتظار اینترنت…");
                }
                break;
            }
            case 9: {
                // Case 9 resets state before hiding; case 10 hides only while the host is alive,
                // and case 11 only when both views exist.
                controller.resetState();
                controller.hidePanel();
                break;
            }
            case 10: {
                if (controller.isHostAlive()) {
                    controller.hidePanel();
                }
                break;
            }
            case 11: {
                if (controller.cardView != null && controller.panelView != null) {
                    controller.hidePanel();
                }
                break;
            }
            case 12: {
                // Cases 12, 13 and 15 each show a fixed message through dialogHost with the flag
                // false.
                controller.dialogHost.showMessage("فایل تغییر کرده، دانلود از ابتدا شروع شد", false);
                break;
            }
            case 13: {
                controller.dialogHost.showMessage("سرور ادامه دانلود را پشتیبانی نکرد، دانلود مجدد آغاز شد", false);
                break;
            }
            case 14: {
                controller.pauseButton.startAnimation(controller.stopOutAnimation);
                controller.playButton.startAnimation(controller.playInAnimation);
                break;
            }
            case 15: {
                controller.dialogHost.showMessage("فایل دانلود ناقص یا نامعتبر بود، دانلود مجدد آغاز شد", false);
                break;
            }
            case 16: {
                // Case 16 only clears isPrepared.
                controller.isPrepared = false;
                break;
            }
            case 17: {
                if (controller.isHostAlive()) {
                    // Case 17 swaps to the pause button and animates it in with the same in
                    // animation the play button uses.
                    controller.playButton.setVisibility(8);
                    controller.pauseButton.setVisibility(0);
                    controller.pauseButton.startAnimation(controller.playInAnimation);
                }
                break;
            }
            default: {
                // Every caseId outside 0 to 17, negatives included, reaches this setup branch.
                controller.progressBar.setIndeterminate(false);
                controller.progressBar.setMax(10000);
                controller.setErrorColor(false);

                if (controller.warningText != null && controller.statusText != null && controller.detailText != null && controller.titleText != null) {
                    DisplayMetrics displayMetrics = controller.hostActivity.getResources().getDisplayMetrics();
                    // Sizes come from the shortest screen side in dp, times 0.042 for body text
                    // and 0.04 for the title, clamped to 13 to 22 sp (unit 1); at 360 dp body is
                    // 15.12 and title 14.4, at 600 dp both clamp to 22.
                    float shortestDp = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density;
                    float bodySize = Math.max(13.0f, Math.min(22.0f, shortestDp * 0.042f));
                    float titleSize = Math.max(13.0f, Math.min(22.0f, shortestDp * 0.04f));

                    controller.titleText.setTextSize(1, titleSize);
                    controller.warningText.setTextSize(1, bodySize);
                    controller.statusText.setTextSize(1, bodySize);
                    controller.detailText.setTextSize(1, bodySize);

                    // Direction 3 is View.TEXT_DIRECTION_LTR.
                    controller.statusText.setTextDirection(3);
                    controller.detailText.setTextDirection(3);

                    // A copy of the status paint with its current size and typeface measures text
                    // as it will be drawn.
                    Paint paint = new Paint(controller.statusText.getPaint());
                    paint.setTextSize(controller.statusText.getTextSize());
                    paint.setTypeface(controller.statusText.getTypeface());

                    float gbWidth = paint.measureText("1023 GB");
                    float mbWidth = paint.measureText("1023 MB");
                    float kbWidth = paint.measureText("1023 KB");

                    float maxWidth = Math.max(gbWidth, Math.max(mbWidth, kbWidth));
                    int padding = (int)(2.0f * displayMetrics.density);
                    // The status width is fixed to the widest of the three samples plus 2 dp, so
                    // it stays constant while the shown size changes.
                    int fixedWidth = (int)Math.ceil(maxWidth) + padding;

                    // Masking with 112 keeps the vertical gravity bits and adds 3, Gravity.LEFT.
                    controller.statusText.setGravity((controller.statusText.getGravity() & 112) | 3);
                    controller.detailText.setGravity((controller.detailText.getGravity() & 112) | 3);
                    controller.statusText.setPadding(0, controller.statusText.getPaddingTop(), 0, controller.statusText.getPaddingBottom());

                    DownloadController.setTextViewWidth(controller.statusText, fixedWidth);
                    // -2 matches ViewGroup.LayoutParams.WRAP_CONTENT, so the detail text sizes to
                    // its content.
                    DownloadController.setTextViewWidth(controller.detailText, -2);
                }

                controller.warningText.setVisibility(0);
                // Speed starts at zero, formatted with the default locale, so the decimal
                // separator follows the device.
                controller.warningText.setText(String.format(Locale.getDefault(), "%.1fKB/s", new Object[]{0.0f}));
                controller.statusText.setVisibility(0);
                controller.detailText.setVisibility(0);

                Typeface typeface = controller.typeface;
                // The typeface is loaded once and cached on the controller for later runs.
                if (typeface == null) {
                    typeface = FontLoader.loadTypeface(controller.hostActivity);
                    controller.typeface = typeface;
                }
                controller.titleText.setTypeface(typeface);

                String nameToDisplay;
                // The shown name drops everything up to the last '/' (47) and from the last '.'
                // (46); "videos/clip.part.zip" becomes "clip.part", and a null name shows the
                // placeholder text.
                if (controller.fileName == null) {
                    nameToDisplay = "نامشخص";
                } else {
                    nameToDisplay = controller.fileName;

                    int slashIndex = nameToDisplay.lastIndexOf(47);
                    if (slashIndex != -1) {
                        nameToDisplay = nameToDisplay.substring(slashIndex + 1);
                    }

                    int dotIndex = nameToDisplay.lastIndexOf(46);
                    if (dotIndex != -1) {
                        nameToDisplay = nameToDisplay.substring(0, dotIndex);
                    }
                }

                controller.setTitleAndName("در حال دانلود", nameToDisplay);
                controller.playButton.setVisibility(8);
                controller.pauseButton.setVisibility(0);
                controller.showPanel();
                break;
            }
        }
    }
}
