/*
 * Assembles a custom dialog entirely in code: an icon badge, a title, a message, a bordered box of
 * three info rows and a row of three equal-width buttons. Everything is styled with colours
 * resolved from the host's theme and one shared typeface. Each button is wired through a
 * ClickHandler that carries the dialog and one of the three stored actions, while the host
 * supplies sizing, card styling and the view factories. build() creates a new dialog on every call
 * and does not show it.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the dialog asking the user to install the AetherSX2 emulator, with a direct install
 * button, a website button and a dismiss button.
 */
public final class EmulatorInstallDialogBuilder implements DialogFactory {
    public final DialogUtils host;
    public final String actionLabel;
    public final View.OnClickListener onNotNeededAction;
    public final MarketInstallTask onDirectAction;
    /**
     * Chooses between two colour literals for the direct-install button.
     */
    public final boolean highlighted;
    /**
     * Shown as the third info row, in the secondary text colour.
     */
    public final String detailText;
    public final WebLinkAction onSiteAction;

    public EmulatorInstallDialogBuilder(DialogUtils host, String detailText, String actionLabel, boolean highlighted, MarketInstallTask onDirectAction, WebLinkAction onSiteAction, View.OnClickListener onNotNeededAction) {
        this.host = host;
        this.detailText = detailText;
        this.actionLabel = actionLabel;
        this.highlighted = highlighted;
        this.onDirectAction = onDirectAction;
        this.onSiteAction = onSiteAction;
        this.onNotNeededAction = onNotNeededAction;
    }

    @Override
    public Dialog build() {
        // Refreshed on the host at the start of every build, before any theme colour is resolved.
        this.host.themedContext = this.host.createThemedContext();
        Context context = this.host.hostContext;
        Typeface typeface = FontLoader.load(context);
        int primaryColor = this.host.resolveThemeColor(R.attr.colorPrimary, -14776091);
        int textColor = this.host.resolveThemeColor(R.attr.colorOnSurface, -1);
        int secondaryTextColor = this.host.resolveThemeColor(R.attr.colorOnSurfaceVariant, -4473925);
        int surfaceColor = this.host.resolveThemeColor(R.attr.colorSurface, -14999772);
        int outlineColor = this.host.resolveThemeColor(R.attr.colorOutlineVariant, 864585864);
        Dialog dialog = new Dialog(context);
        // Window.FEATURE_NO_TITLE. Window features must be requested before content is set, which
        // is why this comes before setContentView at the end.
        dialog.requestWindowFeature(1);
        // hostContext must be an Activity, otherwise this cast throws ClassCastException.
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(true);
        LinearLayout root = new LinearLayout(context);
        // Vertical stack with its children centred horizontally.
        root.setOrientation(1);
        root.setGravity(1);
        int horizontalPadding = Math.round(this.host.dp(20.0F));
        // 20 dp on both sides, 22 dp on top and 14 dp at the bottom, each rounded to whole pixels.
        root.setPadding(horizontalPadding, Math.round(this.host.dp(22.0F)), horizontalPadding, Math.round(this.host.dp(14.0F)));
        this.host.applyCardStyle(root, null);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.dlg_ic_aethersx2);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconPadding = Math.round(this.host.dp(16.0F));
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        GradientDrawable iconBackground = new GradientDrawable();
        // GradientDrawable.OVAL, so the icon sits inside a circle.
        iconBackground.setShape(1);
        // OR-ing with 0xff000000 forces the alpha byte to 255, which keeps the circle opaque
        // whatever alpha the blend produces.
        iconBackground.setColor(ColorUtils.blend(surfaceColor, 0.22F, primaryColor) | 0xff000000);
        iconBackground.setStroke(Math.round(this.host.dp(1.5F)), ColorUtils.withAlpha(primaryColor, 120));
        icon.setBackground(iconBackground);
        icon.setContentDescription("AetherSX2");
        // A fixed 84 dp square keeps the oval background circular.
        root.addView(icon, new LinearLayout.LayoutParams(Math.round(this.host.dp(84.0F)), Math.round(this.host.dp(84.0F))));
        TextView title = new TextView(context);
        title.setText("\u0646\u0635\u0628 \u0634\u0628\u06cc\u0647\u200c\u0633\u0627\u0632 PS2");
        // Bold 20 sp text, centred by both gravity and text alignment.
        title.setTypeface(typeface, 1);
        title.setTextSize(2, 20.0F);
        title.setTextColor(textColor);
        title.setGravity(17);
        title.setTextAlignment(4);
        // Full width and wrap-content height, with a 12 dp gap below the icon.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.topMargin = Math.round(this.host.dp(12.0F));
        root.addView(title, titleParams);
        TextView message = new TextView(context);
        message.setText("\u0628\u0631\u0627\u06cc \u0627\u062c\u0631\u0627\u06cc \u0628\u0627\u0632\u06cc\u200c\u0647\u0627 \u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u0634\u0628\u06cc\u0647\u200c\u0633\u0627\u0632 AetherSX2 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0634\u0645\u0627 \u0646\u0635\u0628 \u0634\u0648\u062f.");
        message.setTypeface(typeface);
        message.setTextSize(2, 14.0F);
        message.setTextColor(secondaryTextColor);
        message.setGravity(17);
        message.setTextAlignment(4);
        // Keeps the extra line spacing at zero and multiplies the line height by 1.15.
        message.setLineSpacing(0.0F, 1.15F);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.topMargin = Math.round(this.host.dp(6.0F));
        root.addView(message, messageParams);
        LinearLayout infoBox = new LinearLayout(context);
        infoBox.setOrientation(1);
        // Right-to-left layout applies to this box only. The decor view is later forced to
        // left-to-right, so only containers set explicitly lay out RTL.
        infoBox.setLayoutDirection(1);
        int infoPadding = Math.round(this.host.dp(12.0F));
        infoBox.setPadding(infoPadding, Math.round(this.host.dp(10.0F)), infoPadding, Math.round(this.host.dp(10.0F)));
        GradientDrawable infoBackground = new GradientDrawable();
        infoBackground.setCornerRadius(this.host.dp(16.0F));
        infoBackground.setColor(ColorUtils.blend(surfaceColor, 0.08F, primaryColor) | 0xff000000);
        infoBackground.setStroke(Math.round(this.host.dp(1.0F)), outlineColor);
        infoBox.setBackground(infoBackground);
        // The first row passes false as the last flag and uses the primary colour; the two rows
        // after it pass true.
        infoBox.addView(this.host.buildInfoRow(typeface,
                "",
                primaryColor, textColor, false));
        infoBox.addView(this.host.buildInfoRow(typeface,
                "\u0646\u0635\u0628 \u067e\u0644\u0627\u06af\u06cc\u0646 \u0627\u062c\u0628\u0627\u0631\u06cc \u0627\u0633\u062a\u061b \u0628\u062f\u0648\u0646 \u0622\u0646 \u0628\u0627\u0632\u06cc \u0627\u062c\u0631\u0627 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f.",
                -19712, textColor, true));
        // Both colour arguments are the secondary text colour, so the caller's detail text is
        // drawn entirely in that one colour.
        infoBox.addView(this.host.buildInfoRow(typeface, this.detailText, secondaryTextColor, secondaryTextColor, true));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -2);
        infoParams.topMargin = Math.round(this.host.dp(14.0F));
        root.addView(infoBox, infoParams);
        // The non-highlighted value is the same literal that is paired with colorPrimary above.
        int directColor = this.highlighted ? -13653914 : -14776091;
        View directButton = this.host.createButton(typeface, this.actionLabel, directColor);
        // Indices 0, 1 and 2 tag the direct, site and dismiss buttons, and each handler also
        // receives the dialog.
        directButton.setOnClickListener(new ClickHandler(this.host, dialog, this.onDirectAction, 0));
        View siteButton = this.host.createButton(typeface, "\u0646\u0635\u0628 \u0627\u0632 \u0633\u0627\u06cc\u062a", -8497214);
        siteButton.setOnClickListener(new ClickHandler(this.host, dialog, this.onSiteAction, 1));
        View notNeededButton = this.host.createButton(typeface, "\u0646\u06cc\u0627\u0632\u06cc \u0646\u06cc\u0633\u062a", -1750963);
        notNeededButton.setOnClickListener(new ClickHandler(this.host, dialog, this.onNotNeededAction, 2));
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(0);
        // In right-to-left order the direct button, added first, lands at the right edge.
        buttonRow.setLayoutDirection(1);
        // Baseline alignment is turned off, so the weighted buttons are laid out without lining up
        // their text baselines.
        buttonRow.setBaselineAligned(false);
        int buttonSpacing = Math.round(this.host.dp(8.0F));
        int buttonHeight = Math.round(this.host.dp(48.0F));
        // Zero width with weight 1 on each button splits the row into three equal columns, each 48
        // dp tall.
        LinearLayout.LayoutParams directParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0F);
        LinearLayout.LayoutParams siteParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0F);
        LinearLayout.LayoutParams notNeededParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0F);
        // Start margins go only on the second and third buttons, which puts 8 dp gaps between
        // buttons and none at the row edges.
        siteParams.setMarginStart(buttonSpacing);
        notNeededParams.setMarginStart(buttonSpacing);
        buttonRow.addView(directButton, directParams);
        buttonRow.addView(siteButton, siteParams);
        buttonRow.addView(notNeededButton, notNeededParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.topMargin = Math.round(this.host.dp(16.0F));
        root.addView(buttonRow, rowParams);
        DialogUtils.setContentView(dialog, root);
        Window window = dialog.getWindow();
        // getWindow can return null, so dimming and the left-to-right decor direction are applied
        // only when a window exists.
        if (window != null) {
            DialogUtils.dimWindow(window);
            window.getDecorView().setLayoutDirection(0);
        }

        // The show listener receives both the dialog and the root layout.
        dialog.setOnShowListener(new DialogShowListener(this.host, dialog, root));
        return dialog;
    }
}
