/*
 * Draws one of six white icons as paths scaled to the view's current width and height. The path
 * and paint are fields reused on every draw, so each draw resets both before use. All shapes
 * except the fullscreen corners are filled; the corners are stroked.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * White player icon drawn to the view's size: 0 play, 1 pause, 2 back 10 s, 3 forward 10 s,
 * 4 enter fullscreen, 5 leave fullscreen.
 */
public final class ControlIcon extends View {
    public int iconType;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public ControlIcon(Context context, int iconType) {
        super(context);
        this.iconType = iconType;
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Nothing is drawn before layout gives the view a size.
        if (w <= 0 || h <= 0) {
            return;
        }
        path.reset();
        // The paint persists between draws and icons 4 and 5 switch it to stroke, so fill is set
        // again here.
        paint.setStyle(Paint.Style.FILL);
        switch (iconType) {
            case 0:
                path.moveTo(w * 0.22f, h * 0.12f);
                path.lineTo(w * 0.88f, h * 0.5f);
                path.lineTo(w * 0.22f, h * 0.88f);
                path.close();
                canvas.drawPath(path, paint);
                return;
            case 1:
                canvas.drawRect(w * 0.2f, h * 0.14f, w * 0.4f, h * 0.86f, paint);
                canvas.drawRect(w * 0.6f, h * 0.14f, w * 0.8f, h * 0.86f, paint);
                return;
            case 2:
            case 3: {
                // Two chevrons pointing back (2) or forward (3).
                boolean forward = iconType == 3;
                for (int i = 0; i < 2; i++) {
                    // The first chevron spans 0.1w to 0.5w and the second 0.5w to 0.9w, so they
                    // meet in the middle. Each is closed into a filled triangle.
                    float x0 = w * (0.1f + 0.4f * i);
                    float x1 = x0 + w * 0.4f;
                    if (forward) {
                        path.moveTo(x0, h * 0.18f);
                        path.lineTo(x1, h * 0.5f);
                        path.lineTo(x0, h * 0.82f);
                    } else {
                        path.moveTo(x1, h * 0.18f);
                        path.lineTo(x0, h * 0.5f);
                        path.lineTo(x1, h * 0.82f);
                    }
                    path.close();
                }
                canvas.drawPath(path, paint);
                return;
            }
            default: {
                // Four corners pointing out (4) or in (5).
                paint.setStyle(Paint.Style.STROKE);
                // At least 2 px wide; at a width of 100 it is 10.
                paint.setStrokeWidth(Math.max(2f, w * 0.1f));
                // a is the margin from the edge and b - a the arm length; at 100 px, a = 12 and
                // each arm is 28.
                float a = w * 0.12f;
                float b = w * 0.4f;
                boolean in = iconType == 5;
                float[][] corners = {{a, a, 1, 1}, {w - a, a, -1, 1}, {a, h - a, 1, -1}, {w - a, h - a, -1, -1}};
                for (float[] c : corners) {
                    // For "in", the vertex moves inward by the arm length and the arms flip toward
                    // the edges. At 100 px the top-left corner's vertex goes from (12,12) with
                    // arms to (40,12) and (12,40), to (40,40) with arms to (12,40) and (40,12).
                    float x = in ? c[0] + c[2] * (b - a) : c[0];
                    float y = in ? c[1] + c[3] * (b - a) : c[1];
                    float dx = in ? -c[2] : c[2];
                    float dy = in ? -c[3] : c[3];
                    path.moveTo(x + dx * (b - a), y);
                    path.lineTo(x, y);
                    path.lineTo(x, y + dy * (b - a));
                }
                canvas.drawPath(path, paint);
                return;
            }
        }
    }
}
