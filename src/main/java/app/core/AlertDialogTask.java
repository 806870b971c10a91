/*
 * Builds and shows a custom dialog with up to three buttons for a NetworkDialogManager, packaged
 * as a Runnable. The constructor only stores the settings, and run does all the work. If the
 * manager is paused or its context is gone, run skips the dialog and hands control back to the
 * manager's queue. Otherwise it inflates the dialog layout, styles the title, and shows or hides
 * each button depending on whether its text is null. It then picks layout, colors and text size
 * from the number of visible buttons, stores the dialog in the host, shows it and sizes the
 * window.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.top.Ps2Games.R;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public final class AlertDialogTask implements Runnable {
    public final CharSequence title;
    public final boolean cancelable;
    /**
     * Colors are boxed so that null can mean "not set". run uses its default palette only when all
     * three are null; otherwise it applies just the non-null ones.
     */
    public final Integer positiveColor;
    public final Integer neutralColor;
    public final Integer negativeColor;
    /**
     * A null text hides the matching button and leaves its listener unused. A non-null text shows
     * the button and wires the listener through a DialogButtonListener.
     */
    public final String positiveText;
    public final String neutralText;
    public final String negativeText;
    public final View.OnClickListener positiveListener;
    public final View.OnClickListener neutralListener;
    public final View.OnClickListener negativeListener;
    /**
     * Manager whose paused, running, context and messageDialog fields run reads and writes.
     */
    public final NetworkDialogManager host;

    public AlertDialogTask(NetworkDialogManager host, boolean cancelable, CharSequence title, String positiveText,
                           View.OnClickListener positiveListener, String neutralText,
                           View.OnClickListener neutralListener, String negativeText,
                           View.OnClickListener negativeListener,
                           Integer positiveColor, Integer neutralColor, Integer negativeColor) {
        this.host = host;
        this.cancelable = cancelable;
        this.title = title;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.neutralText = neutralText;
        this.neutralListener = neutralListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        this.positiveColor = positiveColor;
        this.neutralColor = neutralColor;
        this.negativeColor = negativeColor;
    }

    @Override
    public final void run() {
        final NetworkDialogManager host = this.host;
        // Skipping still clears host.running and starts the next pending task, so one dropped
        // dialog does not stall the queue.
        if (host.paused || !host.isContextAlive()) {
            host.running = false;
            host.runNextPending();
            return;
        }
        final AlertDialogTask payload = this;
        Context context = host.context;
        final Dialog dialog = new Dialog(context);
        // The cast requires host.context to be an Activity; any other Context fails here with a
        // ClassCastException.
        dialog.setOwnerActivity((Activity) context);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(payload.cancelable);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(R.drawable.dialog_background);
        Window decorWindow = dialog.getWindow();
        Objects.requireNonNull(decorWindow);
        // 0 is View.LAYOUT_DIRECTION_LTR, so the dialog content keeps left-to-right order even in
        // right-to-left locales.
        decorWindow.getDecorView().setLayoutDirection(0);
        Typeface typeface = FontLoader.getTypeface(context);
        TextView titleView = dialog.findViewById(R.id.dialogTitle);
        CharSequence title = payload.title;
        titleView.setText(title);
        titleView.setTextSize(16.0F);
        titleView.setTypeface(typeface);
        // 17 is Gravity.CENTER.
        titleView.setGravity(17);
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // A leading warning sign gets its own span.
        if (title != null && title.toString().startsWith("⚠")) {
            // Reads the text back from the view rather than using title, then spans only index 0
            // to 1, the single char of the sign. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            CharSequence text = titleView.getText();
            if (text != null && text.length() != 0) {
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new FirstCharSpan(titleView), 0, 1, 33);
                titleView.setText(spannable);
            }
        }

        TextView okayButton = dialog.findViewById(R.id.okay);
        TextView ratButton = dialog.findViewById(R.id.rat);
        TextView cancelButton = dialog.findViewById(R.id.cancel);
        LinearLayout buttonContainer = dialog.findViewById(R.id.buttonContainer);
        if (okayButton != null) {
            okayButton.setTypeface(typeface);
        }
        if (ratButton != null) {
            ratButton.setTypeface(typeface);
        }
        if (cancelButton != null) {
            cancelButton.setTypeface(typeface);
        }
        // Counts visible buttons, from 0 to 3. This count later drives layout, default colors and
        // text size.
        int buttonCount;
        if (payload.positiveText != null) {
            okayButton.setText(payload.positiveText);
            okayButton.setVisibility(0);
            buttonCount = 1;
            // okay, rat and cancel map to positive, neutral and negative in that order. The last
            // argument differs per button (2, 0, 1) and is passed through unchanged.
            okayButton.setOnClickListener(new DialogButtonListener(dialog, payload.positiveListener, 2));
        } else {
            buttonCount = 0;
            okayButton.setVisibility(8);
        }

        if (payload.neutralText != null) {
            ratButton.setText(payload.neutralText);
            ratButton.setVisibility(0);
            ++buttonCount;
            ratButton.setOnClickListener(new DialogButtonListener(dialog, payload.neutralListener, 0));
        } else {
            ratButton.setVisibility(8);
        }

        if (payload.negativeText != null) {
            cancelButton.setText(payload.negativeText);
            cancelButton.setVisibility(0);
            ++buttonCount;
            cancelButton.setOnClickListener(new DialogButtonListener(dialog, payload.negativeListener, 1));
        } else {
            cancelButton.setVisibility(8);
        }

        // With one button, that button drops its weight, wraps its content and gets a minimum
        // width of 150dp (for example 300 px at density 2.0), and the row is centered. With 0, 2
        // or 3 buttons the row uses 8388627, which is Gravity.START | Gravity.CENTER_VERTICAL.
        if (buttonCount == 1) {
            TextView singleButton = null;
            // Visibility 0 is View.VISIBLE. buttonCount is 1 here, so exactly one of these checks
            // matches.
            if (okayButton.getVisibility() == 0) {
                singleButton = okayButton;
            } else if (ratButton.getVisibility() == 0) {
                singleButton = ratButton;
            } else {
                singleButton = cancelButton;
            }

            if (singleButton != null) {
                android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) singleButton.getLayoutParams();
                layoutParams.width = -2;
                layoutParams.weight = 0.0F;
                singleButton.setLayoutParams(layoutParams);
                float density = context.getResources().getDisplayMetrics().density;
                singleButton.setMinWidth((int) (150.0F * density));
            }

            if (buttonContainer != null) {
                buttonContainer.setGravity(17);
            }
        } else if (buttonContainer != null) {
            buttonContainer.setGravity(8388627);
        }

        Integer positiveColor = payload.positiveColor;
        Integer neutralColor = payload.neutralColor;
        Integer negativeColor = payload.negativeColor;
        // Default palette: -16711936, -256 and -65536 are Color.GREEN, Color.YELLOW and Color.RED.
        // With one button, only a neutral button is colored. With two, positive turns green and
        // negative yellow, but only when those two are the visible pair. With three, the buttons
        // get green, yellow and red.
        if (positiveColor == null && neutralColor == null && negativeColor == null) {
            if (buttonCount == 1) {
                if (ratButton.getVisibility() == 0) {
                    ratButton.setTextColor(-16711936);
                }
            } else if (buttonCount == 2) {
                if (okayButton.getVisibility() == 0 && cancelButton.getVisibility() == 0) {
                    okayButton.setTextColor(-16711936);
                    cancelButton.setTextColor(-256);
                }
            } else if (buttonCount == 3) {
                okayButton.setTextColor(-16711936);
                ratButton.setTextColor(-256);
                cancelButton.setTextColor(-65536);
            }
        } else {
            // Custom colors are applied per button and only to visible ones, so a null entry keeps
            // the layout's own text color.
            if (positiveColor != null && okayButton.getVisibility() == 0) {
                okayButton.setTextColor(positiveColor);
            }

            if (neutralColor != null && ratButton.getVisibility() == 0) {
                ratButton.setTextColor(neutralColor);
            }

            if (negativeColor != null && cancelButton.getVisibility() == 0) {
                cancelButton.setTextColor(negativeColor);
            }
        }

        float textSize;
        // Fuller rows get smaller text: 16sp for one button, 15sp for two, 13sp for three. The 0
        // case also lands on 13, but then nothing is visible to size.
        if (buttonCount == 1) {
            textSize = 16.0F;
        } else if (buttonCount == 2) {
            textSize = 15.0F;
        } else {
            textSize = 13.0F;
        }

        if (okayButton.getVisibility() == 0) {
            okayButton.setTextSize(textSize);
        }

        if (ratButton.getVisibility() == 0) {
            ratButton.setTextSize(textSize);
        }

        if (cancelButton.getVisibility() == 0) {
            cancelButton.setTextSize(textSize);
        }

        // DismissHandler is built with the host and 0. messageDialog is assigned before show, so
        // the host holds the dialog for its whole time on screen.
        dialog.setOnDismissListener(new DismissHandler(host, 0));
        host.messageDialog = dialog;
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float widthPixels = (float) metrics.widthPixels;
            float heightPixels = (float) metrics.heightPixels;
            // Width is 85% of the shorter screen side, clamped to 280..600dp, and height wraps
            // content (-2). Example: 480x800 px at density 1.5 gives 408, which is raised to the
            // 420 minimum. At 1080x2340 and density 2.75 it gives 918, inside 770..1650.
            int preferredWidth = (int) (Math.min(widthPixels, heightPixels) * 0.85F);
            float screenDensity = metrics.density;
            int minWidth = (int) (280.0F * screenDensity);
            int maxWidth = (int) (600.0F * screenDensity);
            int dialogWidth = Math.max(minWidth, Math.min(preferredWidth, maxWidth));
            dialogWindow.setLayout(dialogWidth, -2);
        }
    }
}
