/*
 * Builds and shows a coin-themed card dialog through a shared DialogUtils queue, in two passes
 * selected by mode. Mode 0 only appends a mode-1 copy of itself to taskQueue. Any other mode draws
 * the dialog, but first exits early when the activity is gone and parks a copy while the queue is
 * paused. A drawn dialog gets a coin view, title, message and one or two buttons, is stored as
 * mainDialog, and carries a dismiss listener.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.top.Ps2Games.R;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogTask2 implements Runnable {
    /**
     * 0 means enqueue only; every other value, 1 included, takes the default branch that builds
     * the dialog.
     */
    public final int mode;
    public final DialogUtils queue;
    /**
     * Passed to CoinView and, when true, switches the primary button from the gold gradient to
     * styleActionButton.
     */
    public final boolean sad;
    public final boolean showcase;
    public final int coins;
    public final String title;
    public final String message;
    public final String buttonText;
    public final View.OnClickListener buttonListener;
    /**
     * Null keeps a single centred button; non-null adds a second button placed in a row beside the
     * primary one.
     */
    public final String secondaryText;
    public final View.OnClickListener secondaryListener;

    public DialogTask2(DialogUtils queue, boolean sad, boolean showcase, int coins, String title, String message, String buttonText, View.OnClickListener buttonListener, String secondaryText, View.OnClickListener secondaryListener, int mode) {
        this.mode = mode;
        this.queue = queue;
        this.sad = sad;
        this.showcase = showcase;
        this.coins = coins;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.buttonListener = buttonListener;
        this.secondaryText = secondaryText;
        this.secondaryListener = secondaryListener;
    }

    @Override public void run() {
        switch (this.mode) {
            default:
                DialogUtils queue = this.queue;
                Context context = queue.hostContext;
                // Checked before anything is built, so a dead host leaves no half-created dialog;
                // busy is cleared before showNext, as in the other early exits.
                if (!queue.isActivityAlive()) {
                    queue.busy = false;
                    queue.showNext();
                    return;
                }
                boolean paused = queue.paused;
                boolean sad = this.sad;
                boolean showcase = this.showcase;
                int coins = this.coins;
                String title = this.title;
                String message = this.message;
                String buttonText = this.buttonText;
                View.OnClickListener buttonListener = this.buttonListener;
                String secondaryText = this.secondaryText;
                View.OnClickListener secondaryListener = this.secondaryListener;
                // The parked copy uses mode 0, so when it is run later it goes back through
                // taskQueue instead of drawing straight away.
                if (paused) {
                    queue.resumeActions.add(new DialogTask2(queue, sad, showcase, coins, title, message, buttonText, buttonListener, secondaryText, secondaryListener, 0));
                    queue.busy = false;
                    queue.showNext();
                    return;
                }
                queue.themedContext = queue.createThemedContext();
                Typeface typeface = FontLoader.loadTypeface(context);
                Dialog dialog = new Dialog(context);
                // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                // setContentView below.
                dialog.requestWindowFeature(1);
                // The cast requires hostContext to be an Activity; it happens outside the try
                // block further down.
                dialog.setOwnerActivity((Activity) context);
                dialog.setCancelable(true);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                // dp values are rounded to whole pixels; 18dp serves as left, right and bottom
                // padding, with 10dp on top.
                final int dp = Math.round(queue.dp(18.0f));
                layout.setPadding(dp, Math.round(queue.dp(10.0f)), dp, dp);
                queue.applyCardStyle(layout, null);
                CoinView coinView = new CoinView(context);
                coinView.setTypeface(typeface);
                coinView.setSad(sad);
                coinView.setShowcase(showcase);
                coinView.setCoins(coins);
                layout.addView(coinView, new LinearLayout.LayoutParams(-1, -2));

                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTypeface(typeface, Typeface.BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
                titleView.setTextColor(queue.resolveThemeColor(R.attr.colorOnSurface, 0xFFFFFFFF));
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                layout.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTypeface(typeface);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                messageView.setTextColor(queue.resolveThemeColor(R.attr.colorOnSurfaceVariant, 0xFFBBBBBB));
                messageView.setGravity(Gravity.CENTER);
                messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                messageView.setLineSpacing(0f, 1.15f);
                LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
                messageParams.topMargin = Math.round(queue.dp(6.0f));
                layout.addView(messageView, messageParams);

                TextView button = new TextView(context);
                // matchBtn starts as the primary button and may later become the button row, so
                // the fade below targets the view actually in the card.
                View matchBtn = button;
                button.setText(buttonText);
                button.setTypeface(typeface, Typeface.BOLD);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                button.setGravity(Gravity.CENTER);
                button.setMinWidth(Math.round(queue.dp(180.0f)));
                button.setMinHeight(Math.round(queue.dp(50.0f)));
                if (sad) {
                    queue.styleActionButton(button, 0, null);
                } else {
                    button.setTextColor(0xFF3B2A00);
                    // The gold look is a two-yellow vertical gradient under a translucent white
                    // ripple, clipped by a white mask with the same 16dp corners.
                    GradientDrawable gradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{0xFFFFD866, 0xFFFFB300}
                    );
                    gradient.setCornerRadius(queue.dp(16));
                    GradientDrawable mask = new GradientDrawable();
                    mask.setCornerRadius(queue.dp(16));
                    mask.setColor(0xFFFFFFFF);
                    button.setBackground(new RippleDrawable(
                            ColorStateList.valueOf(0x55FFFFFF),
                            gradient, mask));
                }
                // Wire up buttons and click listeners

                matchBtn.setOnClickListener(new DialogButtonListener(queue, dialog, buttonListener, 0));
                if (secondaryText != null) {
                    TextView secondaryButton = new TextView(context);
                    secondaryButton.setText(secondaryText);
                    secondaryButton.setTypeface(typeface, Typeface.BOLD);
                    secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    secondaryButton.setGravity(Gravity.CENTER);
                    secondaryButton.setSingleLine(true);
                    queue.styleRippleButton(secondaryButton, 0xFFFFD866, 0xFFFFB300, 0xFF3B2A00);
                    // Index 1 marks the secondary button, against 0 for the primary listener
                    // attached just above.
                    secondaryButton.setOnClickListener(new DialogButtonListener(queue, dialog, secondaryListener, 1));
                    // With two buttons the primary shrinks to 15sp single-line text, its minimum
                    // sizes are cleared so the row weights alone decide its width, and it is
                    // restyled in green.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    button.setSingleLine(true);
                    button.setMinWidth(0);
                    button.setMinHeight(0);
                    queue.styleRippleButton(button, 0xFF45E08C, 0xFF16A34A, 0xFFFFFFFF);
                    LinearLayout buttonRow = new LinearLayout(context);
                    buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                    buttonRow.setGravity(Gravity.CENTER);
                    buttonRow.setBaselineAligned(false);
                    int dp_mnr = Math.round(queue.dp(5.0f));
                    int dp_btn_h = Math.round(queue.dp(50.0f));
                    // Width 0 with weight 1 splits the row equally; 5dp on each inner side gives a
                    // 10dp gap, and both buttons are fixed at 50dp high.
                    LinearLayout.LayoutParams b1 = new LinearLayout.LayoutParams(0, dp_btn_h, 1);
                    b1.rightMargin = dp_mnr;
                    LinearLayout.LayoutParams b2 = new LinearLayout.LayoutParams(0, dp_btn_h, 1);
                    b2.leftMargin = dp_mnr;
                    buttonRow.addView(secondaryButton, b1);
                    buttonRow.addView(matchBtn, b2);
                    LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(-1, -2);
                    row.topMargin = Math.round(queue.dp(18.0f));
                    layout.addView(buttonRow, row);
                    matchBtn = buttonRow;
                } else {
                    // A lone button keeps its wrap-content size, at least 180 by 50 dp from the
                    // minimums set above, and is centred horizontally.
                    LinearLayout.LayoutParams btn_wrap = new LinearLayout.LayoutParams(-2, -2);
                    btn_wrap.topMargin = Math.round(queue.dp(18.0f));
                    btn_wrap.gravity = Gravity.CENTER_HORIZONTAL;
                    layout.addView(matchBtn, btn_wrap);
                }

                // Rising second arguments of 520, 680 and 900 give the title, message and button
                // area successively later timings.
                queue.fadeSlideIn(titleView, 520L);
                queue.fadeSlideIn(messageView, 680L);
                queue.fadeSlideIn(matchBtn, 900L);

                // The dismiss listener and mainDialog are set before show; the catch below resets
                // mainDialog to null if showing fails.
                dialog.setOnDismissListener(new DismissListener(queue, 0));
                queue.mainDialog = dialog;
                try {
                    Activity act = (Activity) context;
                    dialog.setContentView(layout);
                    Window w = dialog.getWindow();
                    if (w != null) {
                        DialogUtils.dimWindow(w);
                        w.setDimAmount(0.72f);
                        // Forcing LTR on the decor view keeps the secondary button on the left
                        // even in right-to-left locales.
                        w.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }
                    dialog.show();
                    queue.bindDialogToActivity(dialog);
                    DialogUtils.popIn(layout);
                } catch (Exception e) {
                    queue.busy = false;
                    queue.mainDialog = null;
                    DialogUtils.dismissSafely(dialog);
                    queue.showNext();
                }
                return;
            // The queued copy carries mode 1 so it draws when dequeued; while the queue is busy it
            // is only stored.
            case 0:
                DialogUtils target = this.queue;
                target.taskQueue.add(new DialogTask2(target, this.sad, this.showcase, this.coins, this.title, this.message, this.buttonText, this.buttonListener, this.secondaryText, this.secondaryListener, 1));
                if (!target.busy) target.showNext();
                return;
        }
    }
}
