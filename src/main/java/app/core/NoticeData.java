/*
 * Builds the dialog for a queued notice: a right-to-left card with a bold centred title, a centred
 * message and a row of up to two equal-width buttons, styled from the host's theme colours and
 * font. build recreates the host's themed context before it resolves any colour. Each button hands
 * its click, the dialog and its own listener to DialogUtils.dismissAndRun. The dialog is returned
 * without being shown, so the caller decides when to show it.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.top.Ps2Games.R;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A queued notice: title, message and up to two buttons. Each button closes the notice, then
 * runs its listener. type tints the primary button: 1 permission, 5 storage, others the theme's
 * primary colour.
 */
public final class NoticeData implements DialogFactory {
    public final DialogUtils host;
    public final int type;
    public final String title;
    public final String message;
    public final String primaryLabel;
    public final String secondaryLabel;
    /**
     * A listener is only attached when its matching label is non-null.
     */
    public final View.OnClickListener primaryListener;
    public final View.OnClickListener secondaryListener;

    public NoticeData(DialogUtils host, int type, String title, String message, String primaryLabel, String secondaryLabel, View.OnClickListener primaryListener, View.OnClickListener secondaryListener) {
        this.host = host;
        this.type = type;
        this.title = title;
        this.message = message;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    @Override
    public final Dialog build() {
        host.themedContext = host.createThemedContext();
        Context context = host.hostContext;
        Typeface typeface = FontLoader.load(context);
        int primaryColor = host.resolveThemeColor(R.attr.colorPrimary, -14776091);
        int textColor = host.resolveThemeColor(R.attr.colorOnSurface, -1);
        int secondaryTextColor = host.resolveThemeColor(R.attr.colorOnSurfaceVariant, -4473925);
        // For example, type 3 keeps primaryColor, while types 5 and 1 replace it with fixed
        // colours.
        int buttonColor = type == 5 ? -1750963 : type == 1 ? -13653914 : primaryColor;

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The cast requires hostContext to be an Activity; any other context throws
        // ClassCastException here.
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // In a right-to-left layout the first child is placed on the right.
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        int padding = Math.round(host.dp(20.0f));
        root.setPadding(padding, Math.round(host.dp(22.0f)), padding, Math.round(host.dp(16.0f)));
        host.applyCardStyle(root, null);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(typeface, Typeface.BOLD);
        titleView.setTextSize(2, 18.0f);
        titleView.setTextColor(textColor);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTypeface(typeface);
        messageView.setTextSize(2, 14.0f);
        messageView.setTextColor(secondaryTextColor);
        messageView.setGravity(Gravity.CENTER);
        // Adds 3 dp of extra spacing between lines, with the line-height multiplier left at 1.
        messageView.setLineSpacing(host.dp(3.0f), 1.0f);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.topMargin = Math.round(host.dp(12.0f));
        root.addView(messageView, messageParams);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        int buttonHeight = Math.round(host.dp(46.0f));
        // A null label leaves that button out; if both labels are null, the row stays empty but
        // keeps its top margin.
        if (primaryLabel != null) {
            TextView primary = host.createButton(typeface, primaryLabel, buttonColor);
            primary.setOnClickListener(v -> DialogUtils.dismissAndRun(dialog, v, primaryListener));
            // Width 0 with weight 1 splits the row evenly between the buttons present, or gives a
            // lone button the full width.
            buttonRow.addView(primary, new LinearLayout.LayoutParams(0, buttonHeight, 1.0f));
        }
        if (secondaryLabel != null) {
            // The secondary button keeps this fixed colour whatever the type.
            TextView secondary = host.createButton(typeface, secondaryLabel, -8497214);
            secondary.setOnClickListener(v -> DialogUtils.dismissAndRun(dialog, v, secondaryListener));
            LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
            // The 8 dp gap is added only when both buttons exist; in this RTL row the start margin
            // falls between the secondary button and the primary one on its right.
            if (primaryLabel != null) {
                secondaryParams.setMarginStart(Math.round(host.dp(8.0f)));
            }
            buttonRow.addView(secondary, secondaryParams);
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.topMargin = Math.round(host.dp(18.0f));
        root.addView(buttonRow, rowParams);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // dimWindow is skipped when the dialog has no window.
        if (window != null) {
            DialogUtils.dimWindow(window);
        }
        // The message gets a larger value than the title (220 against 120), so their entrances are
        // staggered.
        host.fadeSlideIn(titleView, 120L);
        host.fadeSlideIn(messageView, 220L);
        return dialog;
    }
}
