/*
 * Shows modal dialogs for one screen: a non-cancelable connecting dialog, plus message dialogs
 * with up to three buttons. Message dialogs are never shown directly. showDialog stores its
 * arguments in fields, wraps them in an AlertDialogTask and queues it, and runNextPending starts
 * queued tasks one at a time, guarded by the running flag. When the context is an Activity, the
 * manager registers for lifecycle callbacks and tracks pause state. It queues the last stored
 * message again when that Activity resumes with no messageDialog set, and unregisters when the
 * Activity is destroyed. The remaining show methods only build text and hand it to
 * showSimpleDialog or showDialog.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

public final class NetworkDialogManager
    implements Application.ActivityLifecycleCallbacks {
  /**
   * Only an Activity context gets lifecycle callbacks and passes isContextAlive, so with any other
   * Context the connecting dialog never shows.
   */
  public final Context context;

  /**
   * The connecting dialog; it is null until first built and again after hideConnectingDialog.
   */
  public Dialog dialog;
  /**
   * Checked on resume: the stored message is queued again only while this is null.
   */
  public Dialog messageDialog;

  /**
   * Gate for showConnectingDialog. hideConnectingDialog sets it to false and nothing here sets it
   * back, so after the first hide this manager shows no more connecting dialogs.
   */
  public boolean enabled = true;

  /**
   * FIFO queue of message-dialog tasks. running is true while one is in progress, and only
   * runNextPending clears it, when it finds the queue empty.
   */
  public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
  public boolean running = false;

  public boolean paused;

  /**
   * Arguments of the most recent showDialog call, apart from the colors, kept so onActivityResumed
   * can rebuild the same message.
   */
  public CharSequence message;
  public String primaryTitle;
  public String primaryLabel;
  public String secondaryLabel;
  public boolean dismissable;
  public View.OnClickListener primaryListener;

  public View.OnClickListener secondaryListener;

  public View.OnClickListener tertiaryListener;

  /**
   * Registration happens only for an Activity, and onActivityDestroyed undoes it for that same
   * Activity.
   */
  public NetworkDialogManager(Context context) {
    this.context = context;
    if (context instanceof Activity) {
      ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
    }
  }

  public void showConnectingDialog() {

    // ❌ Activity مرده
    if (!isContextAlive()) return;

    // ❌ دیالوگ رد شده
    if (!enabled) return;

    // ❌ دیالوگ تکراری
    if (dialog != null && dialog.isShowing()) return;

    final Context ctx = context;
    // ⭐️ می‌رویم سراغ خالق فونت در فایل جدا
    final Typeface typeface = FontLoader.getTypeface(ctx);

    // A fresh Dialog is built on each call. Because it is not cancelable, the back key cannot
    // close it, and hideConnectingDialog is what removes it.
    dialog = new Dialog(ctx);
    dialog.setContentView(R.layout.dialognet);
    dialog.setCancelable(false);
    // requireNonNull throws a NullPointerException here if the Dialog has no window, instead of
    // failing inside setBackgroundDrawableResource.
    Objects.requireNonNull(dialog.getWindow())
        .setBackgroundDrawableResource(R.drawable.dialog_background);
    TextView title = dialog.findViewById(R.id.dialogTitle);

    title.setText(ctx.getString(R.string.serverConnecting));
    title.setTypeface(typeface);

    dialog.show();
  }

  public void hideConnectingDialog() {
    enabled = false; // ⛔ قطعی

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;

    // After dismissing, posts DeferredAction with 11 to the main thread, where it runs 300 ms
    // later whatever thread called this method.
    new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(this, 11), 300);
  }

  /**
   * Starts the next queued task. running is cleared only here, on an empty queue, so after each
   * task something must call this again; while running stays true, showDialog only enqueues.
   * Example: two showDialog calls in a row start the first task at once and leave the second
   * queued until this runs again.
   */
  public void runNextPending() {
    Runnable r = pendingTasks.poll();
    if (r == null) {
      running = false;
      return;
    }

    // running is set before run() so that a showDialog call made from inside the task queues its
    // dialog instead of starting a second one recursively.
    running = true;
    r.run();
  }

  public void showRetryDialog(View.OnClickListener retryListener) {

    final String text =
        "\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u062e\u0637\u0627\u06cc \u067e\u0631\u062f\u0627\u0632\u0634 \u0631\u062e \u062f\u0627\u062f\u0647 \u0645\u0645\u06a9\u0646 \u0647\u0633\u062a \u0628\u0633\u062a\u0647 \u0641\u0639\u0627\u0644\u06cc \u0646\u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f \u0686\u06a9 \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0631 \u0635\u0648\u0631\u062a \u0648\u062c\u0648\u062f \u0628\u0633\u062a\u0647 \u0641\u0639\u0627\u0644 \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";

    final String primaryLabel = "\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f";

    // By showSimpleDialog's parameter order, the label and retryListener become the second
    // button's text and listener. The first button gets no text or listener, and the dialog is not
    // dismissable.
    showSimpleDialog(
        text,
        null,
        null,
        primaryLabel,
        retryListener,
        null,
        null,
        false);
  }

  public void showInstallDialog(Runnable onDismiss) {
    // Lowercasing with Locale.ROOT keeps the substring tests below independent of the device
    // locale. Those tests pick the message and the first button's label and color.
    final String store = "myket".toLowerCase(Locale.ROOT);
    // پیغام مخصوص هر فروشگاه
    final String text =
        store.contains("bazaar")
            ? "\u0627\u0628\u062a\u062f\u0627 \u067e\u0644\u0627\u06af\u06cc\u0646 aethersx2 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f (\u0646\u06cc\u0627\u0632 \u0628\u0647 \u067e\u0631\u062f\u0627\u0632\u0646\u062f\u0647 64 \u0628\u06cc\u062a\u06cc arm64-v8a) \u0627\u06af\u0631 \u062f\u0631 \u0628\u0627\u0632\u0627\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f, \u0627\u0632 \u0648\u0628 \u0633\u0627\u06cc\u062a \u0645\u0627 \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f (\u062f\u0631 \u0635\u0641\u062d\u0647 \u0628\u0627\u0632 \u0634\u062f\u0647 \u06af\u0632\u06cc\u0646\u0647 \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0644\u0627\u06af\u06cc\u0646 ps2 \u0631\u0627 \u0628\u0632\u0646\u06cc\u062f )."
            : store.contains("myket")
                ? "\u0627\u0628\u062a\u062f\u0627 \u067e\u0644\u0627\u06af\u06cc\u0646 aethersx2 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f (\u0646\u06cc\u0627\u0632 \u0628\u0647 \u067e\u0631\u062f\u0627\u0632\u0646\u062f\u0647 64 \u0628\u06cc\u062a\u06cc arm64-v8a) \u0627\u06af\u0631 \u0628\u0627 \u0648\u062c\u0648\u062f \u067e\u0631\u062f\u0627\u0632\u0646\u062f\u0647 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0634\u062f\u0647 \u062e\u0637\u0627\u06cc \u0646\u0627\u0633\u0627\u0632\u06af\u0627\u0631 \u0645\u0634\u0627\u0647\u062f\u0647 \u06a9\u0631\u062f\u06cc\u062f \u0627\u0632 \u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u062e\u0648\u062f \u0645\u0627\u06cc\u06a9\u062a \u067e\u06cc\u0634 \u0628\u0631\u06cc\u062f ."
                : "\u0627\u0628\u062a\u062f\u0627 \u067e\u0644\u0627\u06af\u06cc\u0646 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f (\u0646\u06cc\u0627\u0632 \u0628\u0647 \u067e\u0631\u062f\u0627\u0632\u0646\u062f\u0647 64 \u0628\u06cc\u062a\u06cc arm64-v8a) \u0627\u06af\u0631 \u0628\u0647 \u0647\u0631 \u062f\u0644\u06cc\u0644 \u0645\u0648\u0641\u0642 \u0628\u0647 \u0646\u0635\u0628 \u0646\u0634\u062f\u06cc\u062f \u0628\u0627 \u0648\u062c\u0648\u062f \u067e\u0631\u062f\u0627\u0632\u0646\u062f\u0647 64 \u0628\u06cc\u062a \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0645\u0627 \u062a\u0645\u0627\u0633 \u0628\u06af\u06cc\u0631\u06cc\u062f.";

    int primaryColor;
    String buttonLabel;
    if (store.contains("myket")) {
      primaryColor = Color.parseColor("#42A5F5");
      buttonLabel = "\u0646\u0635\u0628 \u0627\u0632 \u0645\u0627\u06cc\u06a9\u062a";
    } else if (store.contains("bazaar")) {
      primaryColor = Color.parseColor("#66BB6A");
      buttonLabel = "\u0646\u0635\u0628 \u0627\u0632 \u0628\u0627\u0632\u0627\u0631";
    } else {
      // حالت عمومی
      buttonLabel = "\u0646\u0635\u0628 \u067e\u0644\u0627\u06af\u06cc\u0646";
      primaryColor = -1;
    }

    // Arguments form label, color, listener triples for three buttons. The third button's listener
    // wraps onDismiss, and true makes the dialog dismissable.
    showDialog(
        text,
        buttonLabel,
        primaryColor, // primary color
        new StoreClickListener(this, 2, store),
        "\u0646\u0635\u0628 \u0627\u0632 \u0633\u0627\u06cc\u062a",
        Color.parseColor("#C8A2C8"), // secondary color
        new SiteClickListener(this, 2),
        "\u0646\u06cc\u0627\u0632\u06cc \u0646\u06cc\u0633\u062a",
        Color.parseColor("#FF6B6B"), // tertiary color
        new RunnableClickListener(onDismiss, 3),
        true);
  }



public void showServerErrorDialog() {
    // A single labelled button with no listener. Unlike showRetryDialog, this dialog is
    // dismissable.
    final String text =
        " \u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u062e\u0637\u0627\u06cc \u062f\u0631 \u0633\u0645\u062a \u0633\u0631\u0648\u0631 \u0631\u062e \u062f\u0627\u062f\u0647 \u062f\u0642\u0627\u06cc\u0642\u06cc \u0628\u0639\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f \u0627\u06af\u0631 \u0645\u0634\u06a9\u0644 \u0631\u0641\u0639 \u0646\u0634\u062f \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646 \u062a\u0645\u0627\u0633 \u0628\u06af\u06cc\u0631\u06cc\u062f";

    final String primaryLabel = "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645";

    // کلیک خاص ندارد
    showSimpleDialog(
        text,
        null, // primaryTitle
        null, // primaryListener
        primaryLabel,
        null, // secondaryListener
        null, // secondaryLabel
        null, // tertiaryListener
        true // dismissable
        );
  }

  /**
   * Non-Activity contexts count as not alive, so a manager built on one never shows the connecting
   * dialog.
   */
  public boolean isContextAlive() {
    if (context instanceof Activity) {
      Activity a = (Activity) context;
      return !a.isFinishing() && !a.isDestroyed();
    }
    return false;
  }

  // ==========================
  // Lifecycle Callbacks
  // ==========================

  @Override
  public void onActivityResumed(Activity activity) {
    // The identity check keeps other activities of the application from changing this manager's
    // state.
    if (activity == context) {
      paused = false;

      // اگر پیام معلق داشتیم دوباره نمایش بده
      if (message != null && messageDialog == null) {
        // Queues the last message again with null button colors. Because this goes through
        // showSimpleDialog, the same values are stored back into the fields.
        showSimpleDialog(
            message,
            primaryTitle,
            primaryListener,
            primaryLabel,
            secondaryListener,
            secondaryLabel,
            tertiaryListener,
            dismissable);
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (activity == context) {
      paused = true;
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // The cast holds because activity == context means the context is that Activity, and
    // registration happened only in that case.
    if (activity == context) {
      ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
    }
  }

  // بقیه متدها لازم ولی خالی
  @Override
  public void onActivityCreated(Activity a, Bundle b) {}

  @Override
  public void onActivityStarted(Activity a) {}

  @Override
  public void onActivityStopped(Activity a) {}

  @Override
  public void onActivitySaveInstanceState(Activity a, Bundle b) {}

  /**
   * Stores the arguments for a later reshow, then queues an AlertDialogTask built from them. The
   * task starts at once only if no other task is running. Null colors are passed on to the task as
   * they are.
   */
  public void showDialog(
      CharSequence msg,
      String primaryTitle,
      Integer primaryColor,
      View.OnClickListener primaryListener,
      String primaryLabel,
      Integer secondaryColor,
      View.OnClickListener secondaryListener,
      String secondaryLabel,
      Integer tertiaryColor,
      View.OnClickListener tertiaryListener,
      boolean dismissable) {

    this.message = msg;
    this.primaryTitle = primaryTitle;
    this.primaryListener = primaryListener;
    this.primaryLabel = primaryLabel;
    this.secondaryListener = secondaryListener;
    this.secondaryLabel = secondaryLabel;
    this.tertiaryListener = tertiaryListener;
    this.dismissable = dismissable;

    Runnable task =
        new AlertDialogTask(
            this,
            dismissable,
            msg,
            primaryTitle,
            primaryListener,
            primaryLabel,
            secondaryListener,
            secondaryLabel,
            tertiaryListener,
            primaryColor,
            secondaryColor,
            tertiaryColor);

    pendingTasks.add(task);

    if (!running) {
      runNextPending();
    }
  }

  public void showPaymentSuccess(int coinAmount) {

    String fullText =
        "\u0637\u06cc \u0628\u0631\u0631\u0633\u06cc \u0627\u0646\u062c\u0627\u0645\u200c\u0634\u062f\u0647\u060c  "
            + coinAmount
            + "  \u0633\u06a9\u0647\u200c\u06cc \u0645\u0639\u0644\u0642 \u0627\u0632 \u062e\u0631\u06cc\u062f \u0642\u0628\u0644\u06cc \u0634\u0645\u0627 \u067e\u06cc\u062f\u0627 \u0648 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0628\u0647 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0648\u0627\u0631\u06cc\u0632 \u0634\u062f.";

    SpannableString spannable = new SpannableString(fullText);

    String coinsStr = String.valueOf(coinAmount);
    // The literal before the number contains no ASCII digits, so indexOf finds the inserted
    // amount. Example: coinAmount 50 gives coinsStr "50", and the yellow span covers exactly those
    // two characters.
    int start = fullText.indexOf(coinsStr);
    int end = start + coinsStr.length();

    spannable.setSpan(
        new ForegroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Not dismissable, like showCoinsFreeDialog and unlike showCoinsAddedDialog.
    showSimpleDialog(spannable, null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, false);
  }
  
    /**
     * Shortcut to showDialog with all three button colors null. The arguments keep showDialog's
     * order, minus the colors.
     */
    public void showSimpleDialog(
      CharSequence message,
      String primaryTitle,
      View.OnClickListener primaryListener,
      String primaryLabel,
      View.OnClickListener secondaryListener,
      String secondaryLabel,
      View.OnClickListener tertiaryListener,
      boolean dismissable) {

    // همان دیالوگ، با رنگ‌های پیش‌فرض برای دکمه‌ها
    showDialog(
        message,
        primaryTitle, // متن دکمه اصلی
        null, // رنگ دکمه اصلی (پیش‌فرض)
        primaryListener, // عملکرد دکمه اصلی
        primaryLabel, // متن دکمه دوم
        null, // رنگ دکمه دوم (پیش‌فرض)
        secondaryListener, // عملکرد دکمه دوم
        secondaryLabel, // متن دکمه سوم
        null, // رنگ دکمه سوم (پیش‌فرض)
        tertiaryListener, // عملکرد دکمه سوم
        dismissable);
  }

  public void showCoinsAddedDialog(int coins) {
    String txt =
        "\u062a\u0628\u0631\u06cc\u06a9 \u062a\u0639\u062f\u0627\u062f "
            + coins
            + " \u0633\u06a9\u0647 \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f";

    // ساخت متن رنگی برای تأکید روی عدد سکه‌ها! 🎨
    SpannableString spannable = new SpannableString(txt);
    String key = String.valueOf(coins);
    // The prefix literal holds no ASCII digits, so the first match is the inserted count. Example:
    // coins -3 gives key "-3" and a two-character span.
    int start = txt.indexOf(key);
    int end = start + key.length();

    spannable.setSpan(
        new ForegroundColorSpan(Color.YELLOW),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

    // Unlike showPaymentSuccess and showCoinsFreeDialog, this dialog is dismissable.
    showSimpleDialog(spannable, null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
  }

  public void showCoinsFreeDialog(int coins) {
    String txt =
        "\u062a\u0628\u0631\u06cc\u06a9 \u062a\u0639\u062f\u0627\u062f "
            + coins
            + " \u0633\u06a9\u0647 \u0647\u062f\u06cc\u0647 \u0648\u0631\u0648\u062f \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f \u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0633\u06a9\u0647 \u0647\u0627\u06cc \u0631\u0627\u06cc\u06af\u0627\u0646 \u0628\u0647 \u0628\u062e\u0634 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u0646\u0645\u0627\u06cc\u062f";

    SpannableString spannable = new SpannableString(txt);
    String key = String.valueOf(coins);
    // The prefix here is also digit-free, so the span lands on the count.
    int start = txt.indexOf(key);
    int end = start + key.length();

    spannable.setSpan(
        new ForegroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    showSimpleDialog(spannable, null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, false);
  }
}
