package app.core;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Kind 0: a notice with a title, a message, an action button that runs the listener, and a close
 * button; both buttons dismiss it.
 */
public final class MessageDialogRequest implements DialogFactory {
    public final DialogUtils dialogs;
    public final String title;
    public final String message;
    public final View.OnClickListener listener;
    public final int kind;

    public MessageDialogRequest(DialogUtils dialogs, String title, String message, View.OnClickListener listener, int kind) {
        this.dialogs = dialogs;
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final Dialog build() {
        DialogUtils dialogs = this.dialogs;
        if (!dialogs.isActivityAlive()) {
            return null;
        }
        dialogs.themedContext = dialogs.createThemedContext();
        final Dialog dialog = new Dialog(dialogs.hostContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Typeface typeface = FontLoader.load(dialogs.hostContext);
        int textColor = dialogs.resolveThemeColor(android.R.attr.textColorPrimary, 0xFFFFFFFF);
        int primary = dialogs.resolveThemeColor(android.top.Ps2Games.R.attr.colorPrimary, 0xFF4D7CFE);
        int padding = Math.round(dialogs.dp(20f));

        LinearLayout root = new LinearLayout(dialogs.hostContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialogs.applyCardStyle(root, null);

        TextView titleView = new TextView(dialogs.hostContext);
        titleView.setText(this.title);
        titleView.setTypeface(typeface, Typeface.BOLD);
        titleView.setTextSize(2, 17f);
        titleView.setTextColor(textColor);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

        TextView messageView = new TextView(dialogs.hostContext);
        messageView.setText(this.message);
        messageView.setTypeface(typeface);
        messageView.setTextSize(2, 14f);
        messageView.setTextColor(textColor);
        messageView.setLineSpacing(0f, 1.15f);
        messageView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.topMargin = Math.round(dialogs.dp(12f));
        root.addView(messageView, messageParams);

        LinearLayout buttons = new LinearLayout(dialogs.hostContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView action = dialogs.createButton(typeface, "\u0646\u0635\u0628", primary);
        TextView close = dialogs.createButton(typeface, "\u0628\u0633\u062a\u0646", 0xFF6B7280);
        int buttonHeight = Math.round(dialogs.dp(44f));
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
        closeParams.setMarginStart(Math.round(dialogs.dp(10f)));
        buttons.addView(action, actionParams);
        buttons.addView(close, closeParams);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1, -2);
        buttonsParams.topMargin = Math.round(dialogs.dp(18f));
        root.addView(buttons, buttonsParams);

        action.setOnClickListener(new DismissClick(dialog, this.listener));
        close.setOnClickListener(new DismissClick(dialog, null));
        dialog.setContentView(root);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            DialogUtils.dimWindow(window);
        }
        return dialog;
    }

    /** Dismisses the dialog, then runs the listener on a later main-thread pass. */
    public static final class DismissClick implements View.OnClickListener {
        public final Dialog dialog;
        public final View.OnClickListener listener;

        public DismissClick(Dialog dialog, View.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View view) {
            DialogUtils.dismissAndRun(this.dialog, view, this.listener);
        }
    }
}
