/*
 * Runs one queued dialog: it builds a BottomSheetDialog or a plain Dialog from one of two layouts,
 * styles it from theme attributes, injects a star rating widget under the title for sheets with a
 * rate action, sets up to three buttons and shows it. State is shared with the DialogUtils host:
 * the task reads paused and the activity's liveness, and writes themedContext, overlay and
 * mainDialog. The paused or dead-activity checks and a failure while showing each clear host.busy
 * and call host.showNext so the queue moves on. Dismissal is handed to a DismissListener bound to
 * the host.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.RatingStarsView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Builds and shows one queued dialog or bottom sheet.
 */
public final class RatingDialogTask implements Runnable {

    /**
     * Shared host whose busy, mainDialog, themedContext and overlay fields this task reads and
     * writes; its showNext advances the queue.
     */
    public final DialogUtils host;
    /**
     * useSheet picks BottomSheetDialog with the dialog_sheet layout over a plain Dialog with the
     * dialog layout; cancelable goes straight to setCancelable.
     */
    public final boolean cancelable, useSheet;
    /**
     * Shown in dialogTitle; a leading "⚠" also triggers the FirstCharSpan step in run.
     */
    public final CharSequence title;
    /**
     * A null button text hides the matching button; a non-null one shows it and wraps the listener
     * in a DialogButtonListener.
     */
    public final String okText;
    public final View.OnClickListener okListener;
    public final String cancelText;
    public final View.OnClickListener cancelListener;
    public final String ratText;
    public final View.OnClickListener ratListener;
    /**
     * Read only for sheets: when non-null, the star widget is added and its rating callback goes
     * through a HandlerPoster with this dialog and this action.
     */
    public final java.lang.Runnable rateAction;
    /**
     * Indexed in okay, rat, cancel order (0 to 2) and read only for visible buttons in sheets.
     */
    public final int[] iconIds;
    /**
     * Same okay, rat, cancel order as iconIds; a zero entry leaves that button's styling
     * untouched.
     */
    public final int[] buttonTints;

    /**
     * Stores every argument as given; note useSheet comes before cancelable here, the reverse of
     * the field declaration.
     */
    public RatingDialogTask(DialogUtils host, boolean useSheet, boolean cancelable, CharSequence title,
               StoreActionTask rateAction, String okText, View.OnClickListener okListener,
               String ratText, View.OnClickListener ratListener, String cancelText,  View.OnClickListener cancelListener, int[] buttonTints, int[] iconIds) {
        this.host = host;
        this.useSheet = useSheet;
        this.cancelable = cancelable;
        this.title = title;
        this.rateAction = rateAction;
        this.okText = okText;
        this.okListener = okListener;
        this.ratText = ratText;
        this.ratListener = ratListener;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        this.buttonTints = buttonTints;
        this.iconIds = iconIds;
    }

    @Override
    public void run() {
        // If the queue is paused or the host activity is gone, bail out without showing.
        if (host.paused || !host.isActivityAlive()) {
            // Releases the host's busy flag before asking for the next item, the same exit used
            // when showing fails below.
            host.busy = false;
            host.showNext();
            return;
        }
        final Dialog loadingDialog;
        // The sheet variant is a SheetDialog whose night mode follows the app theme;
        // the other variant is a plain Dialog.
        if (useSheet) {
            // Theme resource 0 makes BottomSheetDialog resolve its theme from the context's
            // bottomSheetDialogTheme attribute.
            final BottomSheetDialog sheetDialog = new BottomSheetDialog(host.hostContext, 0);
            loadingDialog = sheetDialog;
            // BottomSheetDialog reads the theme's enableEdgeToEdge flag itself (false when the
            // theme does not define it).
            // 2 selects the dark mode, 1 the light one.
            final int desiredMode = AppUtils2.isDarkTheme(host.hostContext) ? 2 : 1;
            final AppCompatDelegate sheetHelper = sheetDialog.getDelegate();
            // The delegate re-applies day/night only when attached; otherwise only the mode changes.
            if (sheetHelper.getLocalNightMode() != desiredMode) {
                sheetHelper.setLocalNightMode(desiredMode);
            }
        } else {
            loadingDialog = new Dialog(host.hostContext);
        }
        // Recreated on every run, before the layout is inflated and styled, so the host holds a
        // themed context for the current dialog.
        host.themedContext = host.createThemedContext();
        // The cast assumes hostContext is an Activity; any other Context throws ClassCastException
        // here before anything is shown.
        loadingDialog.setOwnerActivity((Activity) host.hostContext);
        final int layoutId = useSheet ? R.layout.dialog_sheet : R.layout.dialog;

        // Inflated with the dialog's own context so the sheet theme applies; the throwaway
        // FrameLayout lets the root's layout params resolve without attaching the view to it.
        DialogUtils.setContentView(loadingDialog, LayoutInflater.from(loadingDialog.getContext()).inflate(layoutId,
                new FrameLayout(loadingDialog.getContext()), false));

        loadingDialog.setCancelable(cancelable);

        // getWindow can return null, in which case dimming and the LTR direction are both skipped.
        final Window w = loadingDialog.getWindow();
        if (w != null) {
            DialogUtils.dimWindow(w);
            // Pin the window layout to LTR regardless of the app locale.
            w.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // One typeface is shared by the brand, title, hint label and all buttons.
        final Typeface tf = FontLoader.loadTypeface(host.hostContext);

        if (useSheet) {
            // Primary falls back to a fixed blue; tertiary falls back to primary, so a theme
            // without colorTertiary yields a one-colour gradient.
            final int primary = host.resolveThemeColor(R.attr.colorPrimary, 0xFF1E88E5);
            final int triadic = host.resolveThemeColor(R.attr.colorTertiary, primary);
            // Decorative accent: a rounded primary→tertiary gradient.
            final View sheetAccent = loadingDialog.findViewById(R.id.dialogAccent);
            if (sheetAccent != null) {
                GradientDrawable pill = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{primary, triadic});
                pill.setCornerRadius(host.dp(2));
                sheetAccent.setBackground(pill);
            }
            // Subtitle colour: onSurfaceVariant, with a grey fallback.
            final TextView sheetSub = loadingDialog.findViewById(R.id.sheetSub);
            if (sheetSub != null) {
                sheetSub.setTextColor(host.resolveThemeColor(R.attr.colorOnSurfaceVariant, 0xFFBBBBBB));
            }
            // Divider uses outlineVariant, with a translucent grey fallback.
            final View divider = loadingDialog.findViewById(R.id.divider);
            if (divider != null) {
                divider.setBackgroundColor(host.resolveThemeColor(R.attr.colorOutlineVariant, 0x33888888));
            }

            // Brand wordmark: the first five letters in the onSurface colour, the rest in green.
            final TextView sheetBrand = loadingDialog.findViewById(R.id.sheetBrand);
            if (sheetBrand != null) {
                sheetBrand.setTypeface(tf, Typeface.BOLD);
                final SpannableString brand = new SpannableString("PixelPlay");
                brand.setSpan(new ForegroundColorSpan(
                        host.resolveThemeColor(R.attr.colorOnSurface, 0xFFFFFFFF)),
                        0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The ranges are fixed to the nine-character literal: 0 to 5 and 5 to 9 together
                // cover it exactly.
                brand.setSpan(new ForegroundColorSpan(0xFF4CAF50),
                        5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sheetBrand.setText(brand);
            }
        } else {
            // The plain variant's card look is delegated to the host, given the root and the
            // accent views.
            host.applyCardStyle(loadingDialog.findViewById(R.id.dialogRoot),
                    loadingDialog.findViewById(R.id.dialogAccent));
        }

        // Both layouts must contain a dialogTitle view, since it is used below without a null
        // check.
        final TextView dialogTitle = loadingDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);
        dialogTitle.setTextColor(host.resolveThemeColor(R.attr.colorOnSurface, 0xFFFFFFFF));
        // Sheet titles are a step smaller than dialog titles.
        dialogTitle.setTextSize(useSheet ? 14f : 16f);
        dialogTitle.setTypeface(tf);
        // Centered message in both variants.
        dialogTitle.setGravity(Gravity.CENTER);
        dialogTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // Inline 5-star rating widget, injected programmatically below the title.
        if (useSheet && rateAction != null) {
            final Context ctx = host.hostContext;
            ViewGroup parent;
            int idx;
            ViewGroup.LayoutParams titleLp;
            int origId;
            try {
                // With no parent nothing is injected; otherwise the wrapper replaces the title at
                // the same index and with the same layout params.
                parent = (ViewGroup) dialogTitle.getParent();
                if (parent != null) {
                    idx = parent.indexOfChild(dialogTitle);
                    titleLp = dialogTitle.getLayoutParams();
                    origId = dialogTitle.getId();
                    // The title must leave its parent before it is added to the wrapper, because a
                    // view can have only one parent and addView would throw.
                    parent.removeView(dialogTitle);
                    // The wrapper takes over the title's original id, so the title gets a fresh one.
                    dialogTitle.setId(View.generateViewId());
                    // Vertical wrapper holding the title, the stars and a hint label.
                    final LinearLayout sheetTitleWrapper = new LinearLayout(ctx);
                    sheetTitleWrapper.setOrientation(LinearLayout.VERTICAL);
                    sheetTitleWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
                    sheetTitleWrapper.setId(origId);
                    final LinearLayout.LayoutParams titleWrapperLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sheetTitleWrapper.addView(dialogTitle, titleWrapperLp);

                    final RatingStarsView stars = new RatingStarsView(ctx, (AttributeSet) null);
                    stars.setEmptyColor(host.resolveThemeColor(R.attr.colorOnSurface, 0xFFFFFFFF));
                    // Full width and 58dp tall, placed 14dp below the title.
                    final LinearLayout.LayoutParams starsLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Math.round(host.dp(58)));
                    starsLp.topMargin = Math.round(host.dp(14));
                    sheetTitleWrapper.addView(stars, starsLp);

                    // Small muted hint label below the stars asking the user to tap them.
                    final TextView ratingHint = new TextView(ctx);
                    ratingHint.setText("\u0628\u0631\u0627\u06cc \u062b\u0628\u062a \u0646\u0638\u0631 \u0631\u0648\u06cc \u0633\u062a\u0627\u0631\u0647\u200c\u0647\u0627 \u0628\u0632\u0646\u06cc\u062f");
                    ratingHint.setTextSize(11.5f);
                    ratingHint.setTypeface(tf);
                    ratingHint.setGravity(Gravity.CENTER);
                    ratingHint.setTextColor(host.resolveThemeColor(R.attr.colorOnSurfaceVariant, 0xFFBBBBBB));
                    final LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    hintLp.topMargin = Math.round(host.dp(6));
                    hintLp.bottomMargin = Math.round(host.dp(4));
                    sheetTitleWrapper.addView(ratingHint, hintLp);

                    // The rating callback is wired before the wrapper is attached to the sheet.
                    stars.setOnRate(new HandlerPoster(host, loadingDialog, rateAction));

                    // Inserting at the saved index with the title's params keeps the wrapper in
                    // the title's former slot.
                    parent.addView(sheetTitleWrapper, idx, titleLp);
                }
            } catch (Exception ignored) { /* non-fatal: sheet still works without the stars */ }
        }

        // If the message starts with ⚠, wrap its first char in a FirstCharSpan,
        // detaching any span left over from a previous dialog first.
        if (title != null && title.toString().startsWith("⚠")) {
            final CharSequence text = dialogTitle.getText();
            // The length check guarantees the 0 to 1 span range below is valid; the span is built
            // from the view's current text, not from the title field.
            if (text != null && text.length() != 0) {
                if (host.overlay != null) {
                    host.overlay.disabled = true;
                    host.overlay = null;
                }
                final SpannableString span = new SpannableString(text);
                host.overlay = new FirstCharSpan(dialogTitle);
                span.setSpan(host.overlay, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogTitle.setText(span);
            }
        }

        final TextView okay = loadingDialog.findViewById(R.id.okay);
        final TextView rat = loadingDialog.findViewById(R.id.rat);
        final TextView cancel = loadingDialog.findViewById(R.id.cancel);

        if (okay != null)    okay.setTypeface(tf);
        if (rat != null)    rat.setTypeface(tf);
        if (cancel != null) cancel.setTypeface(tf);

        // Each button only becomes visible when its text is non-null.
        int visibleCount = 0;
        if (okText != null) {
            okay.setText(okText);
            okay.setVisibility(View.VISIBLE);
            // Each click listener gets the host, this dialog and the caller's listener, plus a
            // distinct int per button.
            okay.setOnClickListener(new DialogButtonListener(host, loadingDialog, okListener, 2));
            visibleCount++;
        } else {
            okay.setVisibility(View.GONE);
        }
        if (ratText != null) {
            rat.setText(ratText);
            rat.setVisibility(View.VISIBLE);
            visibleCount++;
            rat.setOnClickListener(new DialogButtonListener(host, loadingDialog, ratListener, 3));
        } else {
            rat.setVisibility(View.GONE);
        }
        if (cancelText != null) {
            cancel.setText(cancelText);
            cancel.setVisibility(View.VISIBLE);
            visibleCount++;
            cancel.setOnClickListener(new DialogButtonListener(host, loadingDialog, cancelListener, 4));
        } else {
            cancel.setVisibility(View.GONE);
        }

        // Arrange the button row depending on how many buttons are visible.
        try {
            final Context ctx = host.hostContext;
            final Resources res = ctx.getResources();
            // The container is looked up by name at run time; a layout without a buttonContainer
            // id yields 0, and the fallback below is used instead.
            @SuppressLint("DiscouragedApi") final int btnContainerId = res.getIdentifier(
                    "buttonContainer", "id", ctx.getPackageName());
            final LinearLayout buttonContainer;
            if (btnContainerId != 0) {
                final View found = loadingDialog.findViewById(btnContainerId);
                // Only a LinearLayout is accepted, since gravity and weights below need one.
                buttonContainer = (found instanceof LinearLayout) ? ((LinearLayout) found) : null;
            } else {
                buttonContainer = null;
            }
            // Fallback: use the okay button's parent if it is a LinearLayout.
            final LinearLayout buttonContainer2 = (buttonContainer != null)
                    ? buttonContainer
                    : ((okay != null && okay.getParent() instanceof LinearLayout)
                        ? (LinearLayout) okay.getParent()
                        : null);

            if (visibleCount == 1) {
                // A single button wraps its content, gets a minimum width and is centered.
                final TextView visibleBtn;
                // Picks the first visible button in okay, rat, cancel order.
                if (okay.getVisibility() == View.VISIBLE) visibleBtn = okay;
                else if (rat.getVisibility() == View.VISIBLE) visibleBtn = rat;
                else visibleBtn = cancel;

                final ViewGroup.LayoutParams blp = visibleBtn.getLayoutParams();
                if (blp instanceof LinearLayout.LayoutParams) {
                    final LinearLayout.LayoutParams single = (LinearLayout.LayoutParams) blp;
                    // Wrap width with weight 0 stops the lone button from stretching across the
                    // row.
                    single.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    single.weight = 0f;
                    visibleBtn.setLayoutParams(single);
                }
                // 150dp converted by hand: at density 2.0 this gives 300 pixels, and the cast
                // drops any fraction.
                visibleBtn.setMinWidth(
                        (int) (150f * ctx.getResources().getDisplayMetrics().density));
                if (buttonContainer2 != null) {
                    buttonContainer2.setGravity(Gravity.CENTER);
                }
            } else {
                // Zero, two or three buttons start from left-aligned gravity; the two-button sheet
                // case below overrides it.
                if (buttonContainer2 != null) buttonContainer2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // Exactly two buttons in a sheet: split the row evenly and center it.
                if (visibleCount == 2 && buttonContainer2 != null && loadingDialog instanceof BottomSheetDialog) {
                    buttonContainer2.setGravity(Gravity.CENTER);
                    final int marginPx = Math.round(host.dp(6));
                    for (final TextView b : new TextView[]{okay, rat, cancel}) {
                        if (b == null || b.getVisibility() != View.VISIBLE) continue;
                        final ViewGroup.LayoutParams lp = b.getLayoutParams();
                        if (lp instanceof LinearLayout.LayoutParams) {
                            final LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                            // Width 0 with weight 1 makes LinearLayout share the row equally
                            // between the two buttons; 6dp side margins keep a gap, and vertical
                            // margins are kept.
                            llp.width = 0;
                            llp.weight = 1f;
                            llp.setMargins(marginPx, llp.topMargin, marginPx, llp.bottomMargin);
                            b.setLayoutParams(llp);
                        }
                    }
                }
            }
        } catch (Exception ignored) { /* non-fatal: the buttons still render */ }

        // Style each visible button by its position: 0 first (or only), 2 last, 1 middle.
        int visibleIdx = 0;
        final TextView[] allButtons = {okay, rat, cancel};
        // styleActionButton receives null as the tint for every button here; sheet tints are
        // applied separately below.
        final Integer[] btnTints = { null, null, null };
        // With rat and cancel visible, visibleCount is 2: rat gets position 0 and cancel gets 2.
        // With all three visible, the positions are 0, 1 and 2.
        for (int i = 0; i < allButtons.length; i++) {
            TextView b = allButtons[i];
            if (b == null || b.getVisibility() != View.VISIBLE) continue;
            int position;
            if (visibleCount == 1) {
                position = 0;
            } else if (visibleIdx == 0) {
                position = 0;
            } else if (visibleIdx == visibleCount - 1) {
                position = 2;
            } else {
                position = 1;
            }
            visibleIdx++;
            host.styleActionButton(b, position, btnTints[i]);
        }

        // Per-button tints, only for sheets; a zero entry leaves the button as is.
        if (useSheet && buttonTints != null) {
            TextView[] buttonRefs = { okay, rat, cancel };
            for (int i = 0; i < buttonRefs.length; i++) {
                TextView b = buttonRefs[i];
                if (b == null || b.getVisibility() != View.VISIBLE) continue;
                if (buttonTints[i] != 0) host.styleButton(b, buttonTints[i]);
            }
        }

        // Per-button top icons, only for sheets. Buttons whose icon can't be loaded are skipped.
        if (useSheet && iconIds != null) {
            TextView[] iconRefs = { okay, rat, cancel };
            for (int i = 0; i < iconRefs.length; i++) {
                final TextView btn = iconRefs[i];
                if (btn == null || btn.getVisibility() != View.VISIBLE) continue;
                final Drawable icon;
                try {
                    // An unknown id, such as 0, throws NotFoundException, and that button keeps no
                    // icon.
                    icon = ContextCompat.getDrawable(host.hostContext, iconIds[i]);
                } catch (Resources.NotFoundException missingIcon) {
                    continue;
                }
                if (icon == null) continue;
                // "ic_store_" icons are pre-coloured and drawn as-is; the rest are tinted
                // with the button's text colour.
                final Resources resourcesForIcon = host.hostContext.getResources();
                final int resId = iconIds[i];
                // getResourceEntryName returns the bare entry name, without package or type, which
                // the prefix check relies on.
                final String entry = resourcesForIcon.getResourceEntryName(resId);
                final boolean isPreColoredIcon = entry.startsWith("ic_store_");
                Drawable painted;
                if (isPreColoredIcon) {
                    painted = icon;
                } else {
                    // mutate first so the tint does not spread to other users of the same
                    // drawable's shared state.
                    painted = icon.mutate();
                    DrawableCompat.setTint(painted, btn.getCurrentTextColor());
                }
                // Pre-coloured icons are drawn at 28dp, tinted ones at 22dp; bounds must be set
                // because setCompoundDrawables uses them as they are.
                int iconSize = Math.round(host.dp(isPreColoredIcon ? 28 : 22));
                painted.setBounds(0, 0, iconSize, iconSize);
                btn.setCompoundDrawables(null, painted, null, null);
                btn.setCompoundDrawablePadding(Math.round(host.dp(4)));
                // 68dp minimum height leaves room for the icon stacked above the text.
                btn.setMinHeight(Math.round(host.dp(68)));
            }
        }

        // Button text size: 16sp for a single button, 15sp for two, 13sp for three.
        final float textSize = (visibleCount == 1) ? 16f
                : (visibleCount == 2) ? 15f
                : 13f;
        // setTextSize(float) takes sp; only visible buttons are resized.
        if (okay.getVisibility() == View.VISIBLE)   okay.setTextSize(textSize);
        if (rat.getVisibility() == View.VISIBLE)    rat.setTextSize(textSize);
        if (cancel.getVisibility() == View.VISIBLE) cancel.setTextSize(textSize);

        // Dismiss handling is delegated to a DismissListener bound to the host.
        loadingDialog.setOnDismissListener(new DismissListener(host, 2));

        // Published to the host before showing so host code can reach the current dialog.
        host.mainDialog = loadingDialog;
        // Liveness is checked again right before show, the step that needs a live window.
        if (!host.isActivityAlive()) {
            host.busy = false;
            host.showNext();
            return;
        }
        try {
            loadingDialog.show();
            host.bindDialogToActivity(loadingDialog);
            if (useSheet) {
                final BottomSheetDialog sheetDialog = (BottomSheetDialog) loadingDialog;
                final BottomSheetBehavior<?> b = sheetDialog.getBehavior();
                // skipCollapsed and STATE_EXPANDED keep the sheet from resting at its collapsed
                // peek height.
                b.setSkipCollapsed(true);
                // Open the sheet fully expanded.
                sheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                // design_bottom_sheet is the Material library's container view inside the sheet.
                host.applyRoundedBackground(sheetDialog.findViewById(R.id.design_bottom_sheet));
            } else {
                // Pop-in animation for the dialog card.
                DialogUtils.popIn(loadingDialog.findViewById(R.id.dialogRoot));
            }

        } catch (Exception windowError) {
            // Any exception during show or the styling after it clears busy and mainDialog,
            // dismisses the dialog and advances the queue.
            host.busy = false;
            host.mainDialog = null;
            DialogUtils.dismissSafely(loadingDialog);
            host.showNext();
        }
    }
}
