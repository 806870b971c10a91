/*
 * A span that sets the paint's alpha from the uptime clock on each draw and schedules its own
 * redraw, so the text it covers keeps pulsing.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.widget.TextView;

/**
 * Makes the warning sign that starts a dialog title pulse, until disabled.
 */
public final class FirstCharSpan extends CharacterStyle implements UpdateAppearance {
    public final TextView view;
    public boolean disabled = false;

    public FirstCharSpan(TextView view) {
        this.view = view;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        if (disabled) {
            return;
        }
        double phase = (SystemClock.uptimeMillis() % 1200L) / 1200.0;
        // Phase runs 0 to 1 every 1200 ms: alpha is 255 at phase 0, 150 at phase 0.5.
        int alpha = (int) (150 + 105 * (0.5 + 0.5 * Math.cos(phase * 2 * Math.PI)));
        paint.setAlpha(alpha);
        // A detached view ends the 50 ms redraw loop.
        if (view.isAttachedToWindow()) {
            view.postInvalidateDelayed(50L);
        }
    }
}
