/*
 * Builds a dimmed, touch-eating overlay with one floating card. Attaching it shows the current
 * step on the next main-loop pass. showStep fills the card and calls updateHole, which turns the
 * source's screen rect into a padded hole in local coordinates and asks for a layout. onLayout
 * then puts the card above, below or in the middle, and onDraw cuts the hole out of the dim. Next
 * moves forward, and on the last step it dismisses, like Skip. The dismissed flag stops every
 * later step, refresh and dismissal.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Step-by-step guide drawn over a screen: the screen is dimmed except for a rounded window around
 * the current step's target, and a card beside it shows the step's text with Next and Skip. The
 * target bounds come from the given source in screen coordinates; back or Skip dismisses the
 * guide, and onDone runs once when it has faded out.
 */
public class GuideOverlayView extends FrameLayout {

    /** Screen bounds of the target of a step, or null when there is none (yet). */
    public interface RectSource {
        Rect getHighlightRect(int step);
    }

    /**
     * May be empty. showStep then returns at once, and updateHole and onLayout check the length
     * before they index.
     */
    public final GuideStep[] steps;
    public final RectSource rectSource;
    public final Runnable onDone;
    /**
     * showStep keeps this within 0..steps.length-1.
     */
    public int step = 0;
    public boolean dismissed = false;
    /**
     * The target rect in this view's coordinates, grown by 6 dp on each side. It is only read
     * while hasHole is true.
     */
    public final RectF hole = new RectF();
    public boolean hasHole = false;
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final LinearLayout card;
    public final TextView titleView, bodyView, noteView, counterView, nextButton, skipButton;
    public final ImageView imageView;
    public final float density;

    public GuideOverlayView(Context context, GuideStep[] steps, RectSource rectSource, Runnable onDone) {
        super(context);
        this.steps = steps;
        this.rectSource = rectSource;
        this.onDone = onDone;
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setClickable(true);
        // With RTL the horizontal button row runs right to left, so Next sits at the right edge
        // and Skip at the far left.
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Alpha 0xB3 is 179 of 255, so the screen below is about 70% darkened.
        dimPaint.setColor(0xB3000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * density);
        ringPaint.setColor(0xFFFFD54F);

        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF1E1E28);
        bg.setCornerRadius(dp(16));
        card.setBackground(bg);
        card.setElevation(dp(8));
        card.setClickable(true);

        counterView = text(context, 12, 0xB3FFFFFF, false);
        titleView = text(context, 17, Color.WHITE, true);
        bodyView = text(context, 14, 0xE6FFFFFF, false);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        noteView = text(context, 13, 0xFFFFD54F, false);
        card.addView(counterView);
        card.addView(titleView);
        card.addView(bodyView);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-1, -2);
        imageParams.topMargin = dp(10);
        card.addView(imageView, imageParams);
        card.addView(noteView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        nextButton = text(context, 15, 0xFF1E1E28, true);
        GradientDrawable nextBg = new GradientDrawable();
        nextBg.setColor(0xFFFFD54F);
        nextBg.setCornerRadius(dp(20));
        nextButton.setBackground(nextBg);
        nextButton.setPadding(dp(20), dp(8), dp(20), dp(8));
        nextButton.setOnClickListener(v -> next());
        skipButton = text(context, 14, 0xB3FFFFFF, false);
        skipButton.setText("رد کردن");
        skipButton.setPadding(dp(12), dp(8), dp(12), dp(8));
        skipButton.setOnClickListener(v -> dismiss());
        buttons.addView(nextButton);
        View space = new View(context);
        // A zero-width spacer with weight 1 takes all spare width, which pushes Skip to the
        // opposite end from Next.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        buttons.addView(skipButton);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.topMargin = dp(14);
        card.addView(buttons, buttonParams);

        // Only the width and the 20 dp side margins come from these params. onLayout sets the
        // card's vertical position.
        LayoutParams cardParams = new LayoutParams(-1, -2);
        cardParams.leftMargin = cardParams.rightMargin = dp(20);
        addView(card, cardParams);
    }

    /**
     * Rounds to whole pixels: 16 dp at density 2.625 is 42 px.
     */
    private int dp(float v) {
        return Math.round(v * density);
    }

    private static TextView text(Context context, float sp, int color, boolean bold) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setLineSpacing(0f, 1.2f);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown on the next main-loop pass, when the targets below have been laid out.
        post(() -> showStep(step));
    }

    /** Shows the given step (clamped to the steps) and fades the overlay in when it is hidden. */
    public final void showStep(int index) {
        if (dismissed || steps.length == 0) return;
        // Out-of-range indexes are clamped: with 5 steps, 7 shows step 4 and -1 shows step 0.
        step = Math.max(0, Math.min(steps.length - 1, index));
        GuideStep s = steps[step];
        counterView.setText((step + 1) + " / " + steps.length);
        titleView.setText(s.title);
        bodyView.setText(s.body);
        noteView.setText(s.note);
        // A null note hides its line, so it takes no room in the card.
        noteView.setVisibility(s.note == null ? GONE : VISIBLE);
        if (s.imageRes != 0) {
            imageView.setImageResource(s.imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
        }
        // On the last step the button gets its final label and Skip is hidden. next() then
        // dismisses instead of moving on.
        nextButton.setText(step == steps.length - 1 ? "متوجه شدم" : "بعدی");
        skipButton.setVisibility(step == steps.length - 1 ? GONE : VISIBLE);
        updateHole();
        // The view's animator keeps its last listener, so setListener(null) stops an earlier
        // listener from running again.
        if (getAlpha() < 1f) {
            animate().alpha(1f).setDuration(250).setListener(null).start();
        }
    }

    /** Re-reads the current target and places the card beside it. */
    public final void updateHole() {
        // No hole when the step has highlight off, when there is no source, or when the source
        // returns null, for example because its target isn't laid out yet.
        Rect target = steps.length > 0 && steps[step].highlight && rectSource != null
                ? rectSource.getHighlightRect(step) : null;
        hasHole = target != null;
        if (hasHole) {
            int[] loc = new int[2];
            // The target is in screen coordinates, so the overlay's own screen position is
            // subtracted. With the overlay at y 80 and a target top of 500, the hole top is 500 -
            // 80 - 6 dp.
            getLocationOnScreen(loc);
            float inset = dp(6);
            hole.set(target.left - loc[0] - inset, target.top - loc[1] - inset,
                    target.right - loc[0] + inset, target.bottom - loc[1] + inset);
        }
        // The card's place depends on the hole and on the new text height, so a new layout is
        // needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public final void next() {
        // Also true for an empty steps array (0 >= -1), so Next then only dismisses.
        if (step >= steps.length - 1) {
            dismiss();
        } else {
            showStep(step + 1);
        }
    }

    /** Fades out, then runs onDone once. Later calls do nothing. */
    public final void dismiss() {
        if (dismissed) return;
        dismissed = true;
        // onDone runs after the fade has finished. The dismissed flag set above keeps it to a
        // single run.
        animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (onDone != null) onDone.run();
            }
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The targets move with the screen size, so the window around the target is found again.
        if (oldw != 0 && !dismissed) post(this::updateHole);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int h = bottom - top;
        int cardH = card.getMeasuredHeight();
        int margin = dp(16);
        int y;
        if (!hasHole) {
            // With no hole the card is centred vertically.
            y = (h - cardH) / 2;
        } else {
            int placement = steps.length > 0 ? steps[step].placement : 0;
            // Placement 1 is always below the hole, and placement 0 is below when the room under
            // the hole is at least the room above it. Any other value, such as 2, goes above. With
            // h 2000, hole top 300 and hole bottom 500, the room below is 1500 ≥ 300, so y = 500 +
            // margin.
            boolean below = placement == 1 || (placement == 0 && h - hole.bottom >= hole.top);
            y = below ? (int) hole.bottom + margin : (int) hole.top - margin - cardH;
            // Keeps the card a margin inside the overlay: h 2000, card 600 and margin 42 cap y at
            // 1358. If the card is taller than h - 2·margin, the outer max pins it at margin.
            y = Math.max(margin, Math.min(h - cardH - margin, y));
        }
        // Only the vertical position changes. The left and right come from super.onLayout.
        card.layout(card.getLeft(), y, card.getRight(), y + cardH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // EVEN_ODD leaves the area covered by both the full rect and the round rect unfilled, so
        // the target shows through undimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hasHole) {
            float r = dp(16);
            path.addRoundRect(hole, r, r, Path.Direction.CW);
        }
        canvas.drawPath(path, dimPaint);
        if (hasHole) {
            float r = dp(16);
            // The outline is drawn on the hole's edge with the same 16 dp corner radius as the
            // cut-out.
            canvas.drawRoundRect(hole, r, r, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the card never reach the screen below.
        return true;
    }
}
