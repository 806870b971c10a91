/*
 * Shows an integer as a rounded pill badge and animates each change. Two centred labels are
 * stacked in the frame: currentText holds the visible number and nextText waits at alpha 0.
 * setNumber swaps these two references, so the same pair is reused for every change. A value of
 * zero or less shrinks and fades the badge out. The first positive value, or any value while the
 * badge is hidden, pops the badge in, and other changes roll the new label in while the old one
 * rolls out.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import app.core.AnimEndListener;

public class GmCounterView extends FrameLayout {

    public final TextView firstText;
    public final TextView secondText;
    public TextView currentText;
    public TextView nextText;
    public final NumberFormat numberFormat;
    public final float density;

    /**
     * Starts at 0 with the view INVISIBLE, so the first positive setNumber takes the pop-in path.
     */
    public int number = 0;

    public GmCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        // Digits come from the locale built from "fa", with grouping off so large values print as
        // one run of digits.
        this.numberFormat = NumberFormat.getInstance(new Locale("fa"));
        numberFormat.setGroupingUsed(false);

        TypedValue typedValue = new TypedValue();
        int accentColor = 0xFF4DA8FF;
        // The theme colour is used only when the attribute resolves to a colour int; otherwise the
        // fallback stays.
        if (getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)
                && TypedValue.TYPE_FIRST_COLOR_INT <= typedValue.type
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            accentColor = typedValue.data;
        }

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(13));
        // Keeps the accent's RGB and replaces its alpha: 0x26 (about 15%) for the fill and 0x66
        // (40%) for the stroke, so 0xFF4DA8FF fills as 0x264DA8FF.
        background.setColor((0x26 << 24) | (accentColor & 0x00FFFFFF));
        // At least 1px, so the outline survives on low densities where 1dp rounds to 0.
        background.setStroke(Math.max(1, dpToPx(1)), (0x66 << 24) | (accentColor & 0x00FFFFFF));
        setBackground(background);
        setMinimumWidth(dpToPx(38));
        setMinimumHeight(dpToPx(26));
        // Turned off so labels moving 11dp up or down and overshooting in scale are not cut at the
        // frame's edges.
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(dpToPx(9), 0, dpToPx(9), 0);

        firstText = createLabel(accentColor);
        secondText = createLabel(accentColor);
        secondText.setAlpha(0f);
        currentText = firstText;
        nextText = secondText;
        addView(firstText);
        addView(secondText);

        setVisibility(INVISIBLE);
    }

    public void setTypeface(Typeface typeface) {
        if (typeface == null) return;
        firstText.setTypeface(typeface, Typeface.BOLD);
        secondText.setTypeface(typeface, Typeface.BOLD);
    }

    public final TextView createLabel(int color) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // Full height with centre gravity puts both labels at the same spot, so one can replace
        // the other in place.
        textView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        return textView;
    }

    public int getNumber() {
        return number;
    }

    public final int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    /**
     * Cancels running animations on the frame and both labels and snaps the visible label back to
     * rest. It reads currentText, so it must run before the references are swapped.
     */
    public final void resetViews() {
        animate().cancel();
        firstText.animate().cancel();
        secondText.animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        currentText.setTranslationY(0f);
        currentText.setScaleX(1f);
        currentText.setScaleY(1f);
        currentText.setAlpha(1f);
        nextText.setAlpha(0f);
    }

    public void setNumber(int newNumber) {
        if (newNumber == number) return;
        int previous = number;
        number = newNumber;

        if (newNumber <= 0) {
            resetViews();
            if (getVisibility() == VISIBLE) {
                // Animates out only when visible; an already hidden badge just records the new
                // value.
                animate()
                        .alpha(0f)
                        .scaleX(0.6f)
                        .scaleY(0.6f)
                        .setDuration(180)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(new AnimEndListener(this, 1))
                        .start();
            }
            return;
        }
        resetViews();
        setContentDescription("\u0634\u0645\u0627\u0631\u0647\u200c\u06cc \u0628\u0627\u0632\u06cc "
                + numberFormat.format(newNumber));

        // First appearance or hidden: pop in without the rolling swap.
        if (previous <= 0 || getVisibility() != VISIBLE) {
            currentText.setText(numberFormat.format(newNumber));
            currentText.setAlpha(1f);
            currentText.setTranslationY(0f);
            currentText.setScaleX(1f);
            currentText.setScaleY(1f);
            nextText.setAlpha(0f);
            setVisibility(VISIBLE);
            setAlpha(0f);
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(320)
                    .setInterpolator(new OvershootInterpolator(2.2f))
                    .start();
            return;
        }

        // Swap the two labels: the new number rolls in from the direction
        // of change while the old one rolls out the other way.
        float dy = newNumber > previous ? 1f : -1f;
        // A rising value starts the incoming label one step below (positive Y is down) and sends
        // the old one up; a falling value does the opposite. At density 2, going from 3 to 4
        // starts the new label at +22px and moves the old one to -22px.
        float traveled = dpToPx(11f);
        TextView outgoing = currentText;
        TextView incoming = nextText;
        // Swapping before animating means currentText always names the label that ends up visible,
        // even if a later call interrupts.
        currentText = incoming;
        nextText = outgoing;

        incoming.setText(numberFormat.format(newNumber));
        incoming.setTranslationY(dy * traveled);
        incoming.setAlpha(0f);
        incoming.setScaleX(0.7f);
        incoming.setScaleY(0.7f);

        incoming.animate()
                .translationY(0f)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setStartDelay(40)
                .setInterpolator(new OvershootInterpolator(1.8f))
                .start();

        // The start delay is reset to 0 because a view's property animator keeps its settings from
        // the last run, and this label may just have had the 40ms delay as the incoming one.
        outgoing.animate()
                .translationY(-dy * traveled)
                .alpha(0f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setDuration(180)
                .setStartDelay(0)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        animate()
                .scaleX(1.14f)
                .scaleY(1.14f)
                .setDuration(110)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new AnimEndListener(this, 0))
                .start();
    }
}
