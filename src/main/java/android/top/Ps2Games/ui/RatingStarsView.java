/*
 * Shows five star outlines that fill one after another in an intro sweep and then let the user
 * pick a rating with a single tap. Before a rating exists, each star's fill comes from
 * `animationElapsed`, an intro time on the scale of the 1180 duration. After a tap,
 * `selectedRating` holds the 0-based star index, and all stars up to it share `pressProgress`.
 * Intro and press animators are updated through `StarUpdateListener`, and a `RateTask` is posted
 * once the press finishes. Once `selectedRating` is set, further taps are ignored and the intro
 * does not restart.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.core.ColorUtils;
import app.core.HandlerPoster;
import app.core.RateTask;
import app.core.StarUpdateListener;

public class RatingStarsView extends View {

    private static final int STAR_COUNT = 5;
    private static final int NO_RATING = -1;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path starPath = new Path();

    public HandlerPoster listener;
    public ValueAnimator animator;

    public long animationElapsed = 0L;
    public int selectedRating = NO_RATING;
    public float pressProgress = 0f;
    public int emptyColor = 0x33FFFFFF;

    public RatingStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = context.getResources().getDisplayMetrics().density;

        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.4f * density);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        shadePaint.setStyle(Paint.Style.FILL);

        setContentDescription("ثبت نظر");
        setClickable(true);
    }

    /**
     * Builds a five-pointed star into the shared `starPath`. It starts at the top (-90°) and
     * alternates outer and inner vertices every 36°, with the inner radius at 46% of the outer.
     */
    public final void buildStarPath(float centerX, float centerY, float outerRadius) {

        float innerRadius = outerRadius * 0.46f;
        Path path = starPath;
        path.reset();

        for (int i = 0; i < 10; i++) {

            double angle = Math.toRadians(i * 36 - 90);
            float radius = (i % 2 == 0) ? outerRadius : innerRadius;

            float x = centerX + (float) Math.cos(angle) * radius;
            float y = centerY + (float) Math.sin(angle) * radius;

            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }

        path.close();
    }

    @Override
    public final void onAttachedToWindow() {

        super.onAttachedToWindow();

        // The intro is skipped if a rating is already chosen, an intro animator already exists, or
        // the intro has reached its end value.
        if (selectedRating >= 0 || animator != null || animationElapsed >= 1180L)
            return;

        // With system animations off, it jumps straight to the finished intro so all stars draw
        // filled.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            animationElapsed = 1180L;
            invalidate();
            return;
        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(350L);
        animator.setDuration(1180L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new StarUpdateListener(this, 0));
        animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        float width = getWidth();
        float height = getHeight();
        if (width <= 0f || height <= 0f) return;

        // Stars sit in square cells whose side is capped by the height, and the row is centred.
        // For example, width 500 and height 60 give cell 69 and row width 345, so the first centre
        // is at 77.5 + 34.5 = 112.
        float starSize = Math.min(width / 5f, height * 1.15f);
        float outerRadius = starSize * 0.4f;
        float firstCenterX = (width - starSize * 5f) / 2f + starSize / 2f;
        float centerY = height / 2f;
        // The corner radius of 16% of the star radius rounds the star tips in all three paints.
        float radius = outerRadius * 0.16f;

        // The empty star's fill and outline both come from `emptyColor`, at alpha 40 and alpha
        // 150.
        int fillAlpha = ColorUtils.withAlpha(emptyColor, 40);
        int strokeAlpha = ColorUtils.withAlpha(emptyColor, 150);

        fillPaint.setColor(fillAlpha);
        strokePaint.setColor(strokeAlpha);
        strokePaint.setPathEffect(new CornerPathEffect(radius));
        fillPaint.setPathEffect(new CornerPathEffect(radius));
        shadePaint.setPathEffect(new CornerPathEffect(radius));

        for (int i = 0; i < STAR_COUNT; i++) {

            float centerX = firstCenterX + starSize * i;
            buildStarPath(centerX, centerY, outerRadius);
            canvas.drawPath(starPath, fillPaint);
            canvas.drawPath(starPath, strokePaint);

            float progress;

            if (selectedRating >= 0)
                progress = i <= selectedRating ? pressProgress : 0f;
            else {
                // Each star starts 190 later than the previous one and takes 420 to fill. The last
                // star starts at 4 * 190 = 760 and finishes at 1180, the intro's duration.
                float value = (animationElapsed - (long) i * 190L) / 420f;
                progress = value < 0f ? 0f : Math.min(value, 1f);
            }

            if (progress <= 0f) continue;

            // The scale peaks at 1.28 halfway through and returns to 1 when filled. Meanwhile the
            // gold overlay grows from 55% to full radius and from transparent to opaque.
            float scale = 1f + 0.28f * (float) Math.sin(progress * Math.PI);
            int shadowAlpha = Math.round(255f * progress);

            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
            shadePaint.setShader(new LinearGradient(
                    centerX,
                    centerY - outerRadius,
                    centerX,
                    centerY + outerRadius,
                    0xFFFFE082,
                    0xFFFFA000,
                    Shader.TileMode.CLAMP
            ));
            shadePaint.setAlpha(shadowAlpha);
            buildStarPath(centerX, centerY, outerRadius * (0.55f + 0.45f * progress));
            canvas.drawPath(starPath, shadePaint);
            canvas.restore();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {

        // The method returns true for every event so the gesture continues to ACTION_UP. Only the
        // first lift before a rating is acted on.
        if (selectedRating < 0 && e.getActionMasked() == MotionEvent.ACTION_UP) {

            float starSize = Math.min(getWidth() / 5f, getHeight() * 1.15f);
            float startX = (getWidth() - starSize * 5f) / 2f;
            // The column index under the finger is clamped to 0..4, so taps in the side margins
            // pick the first or last star. For example, x = 250 with the layout above gives (250 -
            // 77.5) / 69 = 2.5, which becomes 2, the third star.
            int rating = Math.max(0, Math.min(4, (int) ((e.getX() - startX) / starSize)));

            performClick();

            // The intro animator is cancelled so it stops driving redraws once the press animation
            // takes over.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }

            selectedRating = rating;
            pressProgress = 0f;

            ValueAnimator pressAnimator = ValueAnimator.ofFloat(0f, 1f);
            // Higher ratings get longer press animations and later callbacks. For rating index 4,
            // the delay is 360, the animation lasts 540 ms, and `RateTask` runs 800 ms after the
            // tap.
            long delay = 90L * (long) rating;
            pressAnimator.setDuration(180L + delay);
            pressAnimator.addUpdateListener(new StarUpdateListener(this, 1));
            pressAnimator.start();

            postDelayed(new RateTask(this, rating), delay + 440L);
        }

        return true;
    }

    public void setOnRate(HandlerPoster listener) {
        this.listener = listener;
    }


    /**
     * Redraws at once because `onDraw` derives both empty-star colours from this value.
     */
    public void setEmptyColor(int color) {
        emptyColor = color;
        invalidate();
    }
}
