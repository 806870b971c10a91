/*
 * Fades chosen children out at their edges: setFadeEdges keeps per-child settings in an identity
 * map, and drawChild draws such a child into an offscreen layer and then erases parts of it with a
 * DST_OUT paint. It erases fully over the top inset, fades from erased to visible over the top
 * fade length, and fades back to erased over the bottom fade length. Children that were never
 * registered, or are disabled, draw normally.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.IdentityHashMap;

import app.core.FadeState;

public class FadeEdgeFrameLayout extends FrameLayout {
    /**
     * Keyed by view identity; nothing here removes entries.
     */
    public final IdentityHashMap<View, FadeState> edgeFades = new IdentityHashMap<>();
    public final Paint fadePaint = new Paint();

    public FadeEdgeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
        setClipToPadding(true);
        // With DST_OUT, opaque paint erases the child's pixels and transparent paint leaves them.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public final void setFadeEdges(View child, float topPx, float topHeightPx, float bottomHeightPx, boolean enabled) {
        if (child == null) return;
        FadeState s = edgeFades.get(child);
        if (s == null) { s = new FadeState(); edgeFades.put(child, s); }
        // Only redraw when the state toggles or a value moves by more than half a pixel
        boolean changed = s.enabled != enabled
                || (enabled && (Math.abs(s.topInset - topPx) > 0.5f || Math.abs(s.topFadeLength - topHeightPx) > 0.5f
                || Math.abs(s.bottomFadeLength - bottomHeightPx) > 0.5f));
        // The values are stored even when no redraw is triggered. For example, topInset going from
        // 10 to 10.4 stores 10.4 without a redraw.
        s.topInset = topPx; s.topFadeLength = topHeightPx; s.bottomFadeLength = bottomHeightPx; s.enabled = enabled;
        if (changed) invalidate();
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        FadeState s = edgeFades.get(child);
        if (s == null || !s.enabled) return super.drawChild(canvas, child, drawingTime);

        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return super.drawChild(canvas, child, drawingTime);

        // The layer confines the erasing to this child; without it, DST_OUT would also clear
        // whatever lies beneath.
        int saveCount = canvas.saveLayer(0, 0, w, h, null);
        boolean drawn = super.drawChild(canvas, child, drawingTime);

        // Top solid band
        if (s.topInset > 0) {
            fadePaint.setShader(null); fadePaint.setColor(0xFF000000);
            canvas.drawRect(0, 0, w, Math.min(s.topInset, h), fadePaint);
        }
        // Top fade
        if (s.topFadeLength > 0) {
            fadePaint.setShader(new LinearGradient(0, s.topInset, 0, s.topInset + s.topFadeLength,
                    0xFF000000, 0x00000000, Shader.TileMode.CLAMP));
            canvas.drawRect(0, s.topInset, w, Math.min(s.topInset + s.topFadeLength, h), fadePaint);
        }
        // Bottom fade
        if (s.bottomFadeLength > 0) {
            fadePaint.setShader(new LinearGradient(0, h - s.bottomFadeLength, 0, h,
                    0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
            // For example, with h 800 and bottom 40, the child fades from y 760 and is fully
            // erased at y 800.
            canvas.drawRect(0, h - s.bottomFadeLength, w, h, fadePaint);
        }

        fadePaint.setShader(null);
        canvas.restoreToCount(saveCount);
        return drawn;
    }
}
