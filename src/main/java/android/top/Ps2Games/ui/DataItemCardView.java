/*
 * A right-to-left card view for a data item: a title, two pill labels, an expand button, a footer
 * holding an action button beside a column of two badges, a details button, and an image or an
 * error glyph. The constructor builds all children once and only visibility changes afterwards:
 * setState switches between the main content (state 0), the image (1) and the error view (2), and
 * onLayout shows the expand button when a label is cut off. onSizeChanged builds the gradient
 * shaders from the new bounds, and onDraw paints the shadow, background, header band and two
 * outlines behind the children. bindCardData fills the badges from a CardData, then bindFileRows
 * labels each file row as free, purchased or priced in coins.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.top.Ps2Games.Activityse.GMddd;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import app.core.BadgeView;
import app.core.CanvasPainter;
import app.core.CardData;
import app.core.CardViewHolder2;
import app.core.ClickAdapter;
import app.core.ColorUtils;
import app.core.DisplayUtil;
import app.core.ExtraClickListener;
import app.core.PurchaseChecker;
import app.core.PurchaseCheckerImpl;
import app.core.PurchaseRecord;
import app.core.SecureCoinStore;
import app.core.ThemePalette;

/**
 * Shown in fixed, hand-built layouts rather than inflated XML; all child views are public finals,
 * so callers read and change them directly.
 */
public class DataItemCardView extends LinearLayout {

    /**
     * Screen density; dp() and every stroke, corner and inset use it to turn density-independent
     * sizes into pixels.
     */
    public final float density;
    /**
     * Size factor applied on top of density to text sizes, heights and most paddings; computed
     * once in the constructor.
     */
    public final float scale;

    public final ThemePalette theme;

    /**
     * Callbacks for the details and expand buttons; both stay null until set through
     * setOnDetailsClick or setOnExpandToggle.
     */
    public Runnable detailsClickListener = null;
    public Runnable expandToggleListener = null;

    public final AppCompatTextView titleView;
    public final View accentLine;
    public final AppCompatTextView leftLabel;
    public final AppCompatTextView rightLabel;
    public final AppCompatTextView expandButton;
    public final View spacer;
    public final AppCompatTextView actionButton;
    public final BadgeView statusBadge;
    public final BadgeView secondaryBadge;
    public final LinearLayout badgeColumn;
    public final LinearLayout footerRow;
    public final LinearLayout expandedContainer;
    public final AppCompatTextView detailsButton;

    public final ImageView imageView;
    public final StateGlyphView stateView;

    /**
     * Card rectangle inside the view, inset from the edges in onSizeChanged; all drawing in onDraw
     * is relative to it.
     */
    public final RectF bounds = new RectF();
    public final RectF insetBounds = new RectF();

    /**
     * Set to 20dp in onSizeChanged; stays 0 until the first size change.
     */
    public float cornerRadius;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();

    public Typeface typeface;
    public ExtraClickListener extraClickListener;
    public PurchaseChecker purchaseChecker;

    /**
     * Row holders paired by index with card.extras in bindFileRows and restyled in setTypeface;
     * nothing in this class adds to it.
     */
    public final ArrayList<CardViewHolder2> fileRows = new ArrayList<>();

    public static final int DEFAULT_STATE = 0;
    /**
     * 0 shows the main content, 1 the image, 2 the error view; written only by setState.
     */
    public int state = DEFAULT_STATE;

    /**
     * When true, onLayout stops toggling the expand button, so it keeps whatever visibility it
     * has.
     */
    public boolean layoutLocked;

    public DataItemCardView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public DataItemCardView(Context context, AttributeSet attrs, boolean is2Col) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        float factor = DisplayUtil.uiScale(context);
        // Maps the UI factor linearly from 0.74..1.0 onto 0.8..1.0, then shrinks single-column
        // cards by 0.92; e.g. factor 1.0 single column gives 1.0 × 0.92 = 0.92.
        scale = ((factor - 0.74f) * 0.2f / 0.26f + 0.8f) * (is2Col ? 1.0f : 0.92f);
        theme = new ThemePalette(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        // RTL direction makes the footer place the action button on the right and the badge column
        // on its left.
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
        setClickable(false);
        setFocusable(false);
        // Bottom padding is larger than the others, leaving room above the 8dp bottom inset used
        // by the drawn card bounds.
        setPadding(dp(13f * scale), dp(13f * scale), dp(13f * scale), dp(17f * scale));
        backgroundPaint.setColor(theme.cardColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.2f * density);
        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setStrokeWidth(1f * density);
        innerStrokePaint.setColor(ColorUtils.withAlpha(theme.accent, 70));
        titleView = createTextView(14f * scale, theme.textColor, true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title auto-sizes between 6sp and about 15sp × scale, so long titles shrink before
        // the end ellipsis applies.
        applyAutoSize(titleView, 6, Math.round(15f * scale));
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40f * scale));
        tlp.bottomMargin = dp(17f * scale);
        addView(titleView, tlp);
        accentLine = new View(context);
        accentLine.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ColorUtils.withAlpha(theme.accent, 0), ColorUtils.withAlpha(theme.accent, 150), ColorUtils.withAlpha(theme.accent, 0)}));
        accentLine.setVisibility(GONE);
        // A 1px-wide, 0-high view that stays GONE here and is forced GONE again by setState.
        addView(accentLine, new LayoutParams(1, 0));
        leftLabel = createTextView(13.5f * scale, ColorUtils.withAlpha(theme.textColor, 235), false);
        leftLabel.setLineSpacing(0f, 1.20f);
        leftLabel.setGravity(Gravity.CENTER);
        leftLabel.setEllipsize(TextUtils.TruncateAt.END);
        leftLabel.setPadding(dp(10f), dp(8f), dp(10f), dp(8f));
        GradientDrawable lblBg = new GradientDrawable();
        lblBg.setCornerRadius(14f * density);
        lblBg.setColor(ColorUtils.withAlpha(theme.textColor, theme.dark ? 16 : 11));
        lblBg.setStroke(Math.max(1, dp(1f)), ColorUtils.withAlpha(theme.textColor, theme.dark ? 30 : 24));
        leftLabel.setBackground(lblBg);
        LayoutParams leftLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(leftLabel, leftLp);
        // The amber text colour is darker on light themes so it stays readable on the same pale
        // amber pill.
        rightLabel = createTextView(11f * scale, theme.dark ? 0xFFFFD54F : 0xFF8A5A00, true);
        rightLabel.setLineSpacing(2f * density, 1.0f);
        rightLabel.setGravity(Gravity.CENTER);
        rightLabel.setEllipsize(TextUtils.TruncateAt.END);
        rightLabel.setPadding(dp(9f * scale), dp(6f * scale), dp(9f * scale), dp(6f * scale));
        GradientDrawable rghBg = new GradientDrawable();
        rghBg.setCornerRadius(11f * density);
        rghBg.setColor(ColorUtils.withAlpha(0xFFFFB300, theme.dark ? 38 : 46));
        rghBg.setStroke(Math.max(1, dp(1f)), ColorUtils.withAlpha(0xFFFFB300, 130));
        rightLabel.setBackground(rghBg);
        LayoutParams rightLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightLp.topMargin = dp(6f);
        addView(rightLabel, rightLp);
        expandButton = createTextView(11f * scale, theme.accent, true);
        expandButton.setGravity(Gravity.CENTER);
        expandButton.setPadding(dp(10f), 0, dp(10f), 0);
        expandButton.setClickable(true);
        expandButton.setFocusable(true);
        GradientDrawable expBg = new GradientDrawable();
        expBg.setCornerRadius(10f * density);
        expBg.setColor(0xFFFFFFFF);
        // The white rounded drawable is only the ripple mask, so the button has no visible fill
        // and the ripple is clipped to the rounded shape.
        expandButton.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33FFFFFF), null, expBg));
        // Each clickable child gets a ClickAdapter bound to this view with its own index: 0 for
        // the expand button, 1 for the details button.
        expandButton.setOnClickListener(new ClickAdapter(this, 0));
        // INVISIBLE rather than GONE keeps its 24dp row reserved, so later toggling in onLayout
        // does not change the card's height.
        expandButton.setVisibility(INVISIBLE);
        addView(expandButton, new LayoutParams(LayoutParams.MATCH_PARENT, dp(24f * scale)));
        spacer = new View(context);
        // Tiny weight lets the spacer take any spare height, pushing the footer toward the bottom
        // when the card is taller than its content.
        addView(spacer, new LayoutParams(1, dp(2f), 0.001f));
        statusBadge = new BadgeView(scale, context);
        secondaryBadge = new BadgeView(scale, context);
        secondaryBadge.setColors(ColorUtils.withAlpha(theme.accent, theme.dark ? 40 : 30), ColorUtils.withAlpha(theme.accent, 120), theme.textColor);
        badgeColumn = new LinearLayout(context);
        badgeColumn.setOrientation(VERTICAL);
        badgeColumn.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        badgeColumn.addView(statusBadge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams sbLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sbLp.topMargin = dp(4f);
        badgeColumn.addView(secondaryBadge, sbLp);
        footerRow = new LinearLayout(context);
        footerRow.setOrientation(HORIZONTAL);
        footerRow.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        footerRow.setGravity(Gravity.CENTER_VERTICAL);
        int shortC = ColorUtils.blend(theme.accent, 0.5f, theme.accentEnd);
        // Text colour follows the midpoint of the button gradient: luminance above 0.55 gets
        // near-black text, anything darker gets white.
        actionButton = createTextView(12.5f * scale, ColorUtils.luminance(shortC) > 0.55 ? 0xFF14181C : 0xFFFFFFFF, true);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setMaxLines(1);
        actionButton.setClickable(true);
        actionButton.setFocusable(true);
        actionButton.setPadding(dp(6f), 0, dp(6f), 0);
        applyAutoSize(actionButton, Math.round(9f * scale), Math.round(13f * scale));
        GradientDrawable abBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{theme.accent, theme.accentEnd});
        abBg.setCornerRadius(20f * density);
        actionButton.setBackground(new RippleDrawable(ColorStateList.valueOf(0x44FFFFFF), abBg, null));
        // Zero width with weight 1 gives the action button all footer width not taken by the 68dp
        // × scale badge column and the 8dp margin.
        LinearLayout.LayoutParams abLp = new LayoutParams(0, dp(36f * scale), 1f);
        abLp.setMarginEnd(dp(8f));
        footerRow.addView(actionButton, abLp);
        // The badge column width is fixed so both badges line up across cards whatever their text.
        footerRow.addView(badgeColumn, new LayoutParams(dp(68f * scale), LayoutParams.WRAP_CONTENT));
        LayoutParams frLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frLp.topMargin = dp(7f);
        addView(footerRow, frLp);
        expandedContainer = new LinearLayout(context);
        expandedContainer.setOrientation(VERTICAL);
        expandedContainer.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        expandedContainer.setVisibility(GONE);
        LayoutParams exlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        exlp.topMargin = dp(2f);
        addView(expandedContainer, exlp);
        detailsButton = createTextView(13.5f * scale, theme.accent, true);
        detailsButton.setGravity(Gravity.CENTER);
        detailsButton.setText("نمایش جزئیات بیشتر  ‹");
        detailsButton.setClickable(true);
        detailsButton.setFocusable(true);
        GradientDrawable dtBg = new GradientDrawable();
        dtBg.setCornerRadius(16f * density);
        dtBg.setColor(0x00000000);
        dtBg.setStroke(Math.max(1, dp(1f)), ColorUtils.withAlpha(theme.accent, 150));
        detailsButton.setBackground(new RippleDrawable(ColorStateList.valueOf(ColorUtils.withAlpha(theme.accent, 60)), dtBg, null));
        detailsButton.setOnClickListener(new ClickAdapter(this, 1));
        detailsButton.setVisibility(GONE);
        LayoutParams dtLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(38f * scale));
        dtLp.topMargin = dp(7f);
        addView(detailsButton, dtLp);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The error view is set up once here with its label and shown only when setState(2) runs.
        stateView = new StateGlyphView(context, null);
        stateView.mode = 1;
        stateView.invalidate();
        stateView.label = "خطا در بارگذاری تصاویر";
        stateView.invalidate();
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(120f)));
    }

    public static void applyAutoSize(AppCompatTextView view, int min, int max) {
        int resolvedMin = Math.max(1, min);
        // Keeps the range valid: min is at least 1 and max at least min + 1; e.g. min 9 and max 9
        // become 9..10 sp in 1sp steps.
        int resolvedMax = Math.max(resolvedMin + 1, max);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            view.setAutoSizeTextTypeUniformWithConfiguration(resolvedMin, resolvedMax, 1, TypedValue.COMPLEX_UNIT_SP);
            return;
        }
        view.setAutoSizeTextTypeUniformWithConfiguration(resolvedMin, resolvedMax, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * Rounds to the nearest pixel; e.g. 13 × 0.92 = 11.96 at density 2.5 gives round(29.9) = 30.
     */
    public final int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * Blank or missing text hides the view entirely (GONE) and clears it; other text is shown
     * trimmed.
     */
    public static void bindOptionalText(TextView view, String text) {
        boolean hasText = CardData.hasText(text);
        view.setText(hasText ? text.trim() : "");
        view.setVisibility(hasText ? VISIBLE : GONE);
    }

    /**
     * Only the listed children are switched; in state 0 the details button and expanded container
     * keep the visibility they had, while other states force both GONE.
     */
    public final void setState(int nextState) {
        state = nextState;
        int main = nextState == DEFAULT_STATE ? VISIBLE : GONE;
        titleView.setVisibility(main);
        accentLine.setVisibility(GONE);
        leftLabel.setVisibility(main);
        rightLabel.setVisibility(main);
        // In state 0 the expand button starts INVISIBLE and onLayout decides whether it shows.
        expandButton.setVisibility(nextState == DEFAULT_STATE ? INVISIBLE : GONE);
        if (nextState != DEFAULT_STATE) detailsButton.setVisibility(GONE);
        spacer.setVisibility(main);
        footerRow.setVisibility(main);
        if (nextState != DEFAULT_STATE) expandedContainer.setVisibility(GONE);
        actionButton.setVisibility(main);
        imageView.setVisibility(nextState == 1 ? VISIBLE : GONE);
        stateView.setVisibility(nextState == 2 ? VISIBLE : GONE);
    }

    /**
     * Cancels any pending image load first so a late-finishing load cannot fill the image view
     * after the switch to the error state.
     */
    public final void showError() {
        clearImageLoad();
        setState(2);
        setContentDescription("خطا در بارگذاری تصاویر");
        requestLayout();
        invalidate();
    }

    /**
     * Checks only the last line's ellipsis count; a hidden view or one with no layout yet (not
     * measured) counts as not ellipsized.
     */
    public static boolean isEllipsized(AppCompatTextView view) {
        if (view.getVisibility() != VISIBLE) return false;
        Layout layout = view.getLayout();
        return layout != null && layout.getLineCount() != 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float d = density;
        // Bounds leave 5dp on each side, 4dp on top and 8dp at the bottom, room for the shadow
        // drawn around them.
        bounds.set(5f * d, 4f * d, w - 5f * d, h - 8f * d);
        cornerRadius = 20f * d;
        // Shaders are built here rather than in onDraw because their gradients span the bounds,
        // which change only with size.
        outlinePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                new int[]{theme.accentStart, theme.accent, theme.accentEnd}, null, Shader.TileMode.CLAMP));
        headerPaint.setShader(new LinearGradient(bounds.left, 0f, bounds.right, 0f,
                ColorUtils.withAlpha(theme.accent, theme.dark ? 110 : 90),
                ColorUtils.withAlpha(theme.accentStart, theme.dark ? 80 : 60),
                Shader.TileMode.CLAMP));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(Math.max(1f, 1.2f * d));
        dividerPaint.setShader(new LinearGradient(bounds.left, 0f, bounds.right, 0f,
                new int[]{0x00FFFFFF, ColorUtils.withAlpha(theme.accent, 200), 0x00FFFFFF},
                null, Shader.TileMode.CLAMP));
        // The white top highlight fades out over 45% of the card height, capped at 80dp; e.g. a
        // 300dp-high card uses 80dp, a 120dp one uses 54dp.
        float hdH = Math.min(bounds.height() * 0.45f, 80f * d);
        borderPaint.setShader(new LinearGradient(0f, bounds.top, 0f, bounds.top + hdH,
                ColorUtils.withAlpha(Color.WHITE, theme.dark ? 20 : 60),
                0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    // The expand button is shown only while one of the labels is truncated.
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped outside state 0 and while layoutLocked is set; the check runs after
        // super.onLayout because labels have layouts only once they are laid out.
        if (state == DEFAULT_STATE && !layoutLocked) {
            boolean needed = isEllipsized(leftLabel) || isEllipsized(rightLabel);
            int vis = needed ? VISIBLE : INVISIBLE;
            // setVisibility is only called when the value actually differs from the current one.
            if (expandButton.getVisibility() != vis) {
                expandButton.setVisibility(vis);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has set non-empty bounds and the shaders.
        if (bounds.width() <= 0f) return;
        float radius = cornerRadius;
        int darkBase = ColorUtils.blend(theme.accent, 0.65f, Color.BLACK);
        int shadowAlpha = theme.dark ? 150 : 90;
        int shadowColor = ColorUtils.withAlpha(darkBase, shadowAlpha);
        // Shadow colour is the accent blended toward black, more opaque on dark themes (alpha 150
        // vs 90).
        CanvasPainter.drawShadow(canvas, bounds, radius, shadowColor, density);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        View titleView = this.titleView;
        if (titleView.getVisibility() == VISIBLE && titleView.getBottom() > 0) {
            // Header ends 11dp below the title but never past one corner radius above the card
            // bottom; e.g. title bottom 60px at density 2 gives 82px.
            float headerBottom = Math.min(
                    bounds.bottom - cornerRadius,
                    titleView.getBottom() + 11f * density
            );
            // The band is skipped when it would be no taller than the top corner radius.
            if (headerBottom > bounds.top + cornerRadius) {
                clipPath.reset();
                // Radii array rounds only the two top corners, so the band follows the card's top
                // edge and has a straight bottom edge.
                clipPath.addRoundRect(bounds.left, bounds.top, bounds.right, headerBottom,
                        new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f},
                        Path.Direction.CW);
                canvas.drawPath(clipPath, headerPaint);
                canvas.drawLine(bounds.left + 8f * density, headerBottom,
                        bounds.right - 8f * density, headerBottom, dividerPaint);
            }
        }
        // Inset by half the stroke width so the 2.2dp gradient outline lies fully inside the
        // bounds and is not clipped.
        drawInsetRoundRect(canvas, outlinePaint, outlinePaint.getStrokeWidth() / 2f);
        // The faint accent stroke sits 4dp inside the outline, giving a double border.
        drawInsetRoundRect(canvas, innerStrokePaint, 4f * density);
    }

    public final void drawInsetRoundRect(Canvas canvas, Paint paint, float inset) {
        insetBounds.set(bounds.left + inset, bounds.top + inset,
                bounds.right - inset, bounds.bottom - inset);
        // Corner radius shrinks by the inset so the inner corner stays concentric; e.g. 40px
        // radius with 8px inset gives 32px, never below 0.
        float r = Math.max(0f, cornerRadius - inset);
        canvas.drawRoundRect(insetBounds, r, r, paint);
    }

    public final void clearImageLoad() {
        ImageView iv = imageView;
        // Any exception from Glide is swallowed so the drawable below is still cleared.
        try {
            Glide.with(getContext()).clear(iv);
        } catch (Exception ignored) {}
        iv.setImageDrawable(null);
    }

    public void setOnDetailsClick(Runnable r) { detailsClickListener = r; }
    public void setOnExpandToggle(Runnable r) { expandToggleListener = r; }
    public void setOnExtraClick(ExtraClickListener listener) { this.extraClickListener = listener; }
    public void setPurchaseChecker(PurchaseChecker checker) { this.purchaseChecker = checker; }

    /**
     * A null typeface is ignored and leaves the current fonts in place.
     */
    public void setTypeface(Typeface tf) {
        if (tf == null) return;
        typeface = tf;
        for (int i = 0, n = fileRows.size(); i < n; i++) {
            CardViewHolder2 holder = fileRows.get(i);
            holder.title.setTypeface(tf, Typeface.BOLD);
            holder.top.setTypeface(tf, Typeface.BOLD);
            holder.bottom.setTypeface(tf, Typeface.BOLD);
        }
        titleView.setTypeface(tf, Typeface.BOLD);
        // The left label keeps the face's regular style; every other text, including each file
        // row's three parts, is set bold.
        leftLabel.setTypeface(tf);
        rightLabel.setTypeface(tf, Typeface.BOLD);
        actionButton.setTypeface(tf, Typeface.BOLD);
        statusBadge.setTypeface(tf, Typeface.BOLD);
        secondaryBadge.setTypeface(tf, Typeface.BOLD);
        stateView.setTypeface(tf);
    }

    public final AppCompatTextView createTextView(float sizeSp, int color, boolean bold) {
        AppCompatTextView view = new AppCompatTextView(getContext(), null);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        // Font padding is off so the fixed-height buttons and pills centre their text by glyph
        // bounds.
        view.setIncludeFontPadding(false);
        // Text direction follows the first strong character, falling back to RTL for text without
        // any.
        view.setTextDirection(TEXT_DIRECTION_FIRST_STRONG_RTL);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    public final void bindFileRows(CardData card) {
        if (!card.hasExtras()) return;
        // Pairs extras and rows by index, stopping at the shorter list, so surplus extras are not
        // shown and surplus rows keep old text; every extra is cast to PurchaseRecord.
        for (int i = 0; i < card.extras.size() && i < fileRows.size(); i++) {
            PurchaseRecord rec = (PurchaseRecord) card.extras.get(i);
            CardViewHolder2 row = fileRows.get(i);
            // A blank label falls back to a fixed download caption.
            row.title.setText(CardData.hasText(rec.label) ? rec.label.trim() : "دانلود فایل");
            boolean hasJson = CardData.hasText(rec.size);
            // INVISIBLE rather than GONE keeps the size badge's space so rows stay aligned when
            // some files have no size.
            row.bottom.setVisibility(hasJson ? VISIBLE : INVISIBLE);
            if (hasJson) {
                row.bottom.setLabel(rec.size.trim().toUpperCase(Locale.ROOT), Color.TRANSPARENT);
            }
            boolean purchasedForever = false;
            PurchaseChecker checker = this.purchaseChecker;
            // The stored purchase flag is only read for paid files and only when a checker was
            // set; otherwise purchasedForever stays false.
            if (checker != null && !rec.free) {
                String key = rec.title;
                GMddd activity = ((PurchaseCheckerImpl) checker).activity;
                // The purchase flag is stored as a boolean string under the file's key.
                try {
                    SecureCoinStore store = activity.coinStore;
                    // A missing store, a value other than "true" (ignoring case), or any exception
                    // while reading all count as not purchased.
                    purchasedForever = store != null && Boolean.parseBoolean(store.getSecureValue(key));
                } catch (Exception e) {
                    purchasedForever = false;
                }
            }
            // Free wins over purchased, which wins over the coin price shown in amber.
            if (rec.free) {
                row.top.setColors(ColorUtils.withAlpha(theme.accentEnd, 46), ColorUtils.withAlpha(theme.accentEnd, 150), theme.textColor);
                row.top.setLabel("رایگان", Color.TRANSPARENT);
            } else if (purchasedForever) {
                row.top.setColors(ColorUtils.withAlpha(0xFF2E7D32, 46), ColorUtils.withAlpha(0xFF43A047, 170), theme.dark ? 0xFFA5D6A7 : 0xFF1B5E20);
                row.top.setLabel("خریداری شده", Color.TRANSPARENT);
            } else {
                row.top.setColors(ColorUtils.withAlpha(0xFFFFC107, theme.dark ? 44 : 60), 0xFFFFC107, theme.dark ? 0xFFFFE082 : 0xFF7A4F00);
                row.top.setLabel(rec.price + " سکه", 0xFFFFC107);
            }
        }
    }

    public final void bindCardData(CardData card, boolean isDownloadMode) {
        // Link cards hide the whole badge column and return early, so their file rows are not
        // bound.
        if (card.isLink) {
            badgeColumn.setVisibility(GONE);
            return;
        }
        badgeColumn.setVisibility(VISIBLE);
        // The secondary badge shows card.size, upper-cased; when it is blank the badge goes
        // INVISIBLE so the status badge keeps its place.
        String category = card.size;
        boolean hasCat = CardData.hasText(category);
        secondaryBadge.setVisibility(hasCat ? VISIBLE : INVISIBLE);
        if (hasCat) {
            secondaryBadge.setLabel(category.trim().toUpperCase(Locale.ROOT), Color.TRANSPARENT);
        }
        statusBadge.setVisibility(VISIBLE);
        // Status badge order: free first, then download mode shown as purchased, otherwise the
        // coin price.
        if (card.free) {
            statusBadge.setColors(ColorUtils.withAlpha(theme.accentEnd, 46), ColorUtils.withAlpha(theme.accentEnd, 150), theme.textColor);
            statusBadge.setLabel("رایگان", Color.TRANSPARENT);
        } else if (isDownloadMode) {
            statusBadge.setColors(ColorUtils.withAlpha(0xFF2E7D32, 46), ColorUtils.withAlpha(0xFF43A047, 170), theme.dark ? 0xFFA5D6A7 : 0xFF1B5E20);
            statusBadge.setLabel("خریداری شده", Color.TRANSPARENT);
        } else {
            statusBadge.setColors(ColorUtils.withAlpha(0xFFFFC107, theme.dark ? 44 : 60), 0xFFFFC107, theme.dark ? 0xFFFFE082 : 0xFF7A4F00);
            statusBadge.setLabel(card.price + " سکه", 0xFFFFC107);
        }
        badgeColumn.setVisibility(VISIBLE);
        // File rows are bound last, after the card-level badges are set.
        bindFileRows(card);
    }
}
