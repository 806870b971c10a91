/*
 * Draws one of six white glyphs, picked by iconType, on a 24-by-24 unit grid stretched to the
 * view's size. The constructor sets the colour and style of two anti-aliased paints. onDraw clears
 * and refills the shared path each frame, picks the shapes and the paint for the current type, and
 * draws once. addTriangle appends open three-point lines to that path, so it is used only by the
 * stroked glyphs.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class PlayerIconView extends View {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; this paint fills the solid glyphs of types 0 to 3.
     */
    public final Paint fillPaint = new Paint(1);
    /**
     * Types 0 to 4 each have their own shape; any other value, negative included, draws the
     * inward-facing corner marks.
     */
    public int iconType;
    public final Path path = new Path();
    public final Paint strokePaint = new Paint(1);

    public PlayerIconView(FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity);
        this.iconType = i;
        this.fillPaint.setColor(-1);
        this.fillPaint.setStyle(Style.FILL);
        this.strokePaint.setColor(-1);
        this.strokePaint.setStyle(Style.STROKE);
        // The width is in grid units because onDraw scales the canvas first; in a 48-pixel-wide
        // view it comes out near 4.6 pixels.
        this.strokePaint.setStrokeWidth(2.3f);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        this.strokePaint.setStrokeJoin(Join.ROUND);
    }

    /**
     * The segment is left open, so when stroked it shows as an L-shaped corner mark, not a
     * triangle.
     */
    public final void addTriangle(float f, float f2, float f3, float f4, float f5, float f6) {
        this.path.moveTo(f, f2);
        this.path.lineTo(f3, f4);
        this.path.lineTo(f5, f6);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        // A 48 by 96 view scales x by 2 and y by 4, so glyphs stretch on views that are not
        // square.
        canvas.scale(((float) getWidth()) / 24.0f, ((float) getHeight()) / 24.0f);
        // The path is reused across frames; without the reset each draw would stack new shapes on
        // the old ones.
        this.path.reset();
        Paint paint;
        int i = this.iconType;
        if (i == 0) {
            this.path.moveTo(8.0f, 5.0f);
            this.path.lineTo(8.0f, 19.0f);
            this.path.lineTo(19.0f, 12.0f);
            this.path.close();
            paint = this.fillPaint;
        } else if (i == 1) {
            Path path = this.path;
            Direction direction = Direction.CW;
            // Two bars 4 units wide from y 5 to 19, with a 4-unit gap between x 10 and 14.
            path.addRect(6.0f, 5.0f, 10.0f, 19.0f, direction);
            this.path.addRect(14.0f, 5.0f, 18.0f, 19.0f, direction);
            paint = this.fillPaint;
        } else if (i == 2) {
            // Two left-pointing triangles with tips at x 2.5 and 11.5, leaving a half-unit gap at
            // x 11.
            this.path.moveTo(11.0f, 18.0f);
            this.path.lineTo(11.0f, 6.0f);
            this.path.lineTo(2.5f, 12.0f);
            this.path.close();
            this.path.moveTo(11.5f, 12.0f);
            this.path.lineTo(20.0f, 18.0f);
            this.path.lineTo(20.0f, 6.0f);
            this.path.close();
            paint = this.fillPaint;
        } else if (i == 3) {
            // Mirror of type 2: two right-pointing triangles with tips at x 12.5 and 21.5.
            this.path.moveTo(4.0f, 18.0f);
            this.path.lineTo(12.5f, 12.0f);
            this.path.lineTo(4.0f, 6.0f);
            this.path.close();
            this.path.moveTo(13.0f, 6.0f);
            this.path.lineTo(13.0f, 18.0f);
            this.path.lineTo(21.5f, 12.0f);
            this.path.close();
            paint = this.fillPaint;
        } else if (i != 4) {
            addTriangle(10.0f, 5.0f, 10.0f, 10.0f, 5.0f, 10.0f);
            addTriangle(14.0f, 5.0f, 14.0f, 10.0f, 19.0f, 10.0f);
            addTriangle(19.0f, 14.0f, 14.0f, 14.0f, 14.0f, 19.0f);
            addTriangle(5.0f, 14.0f, 10.0f, 14.0f, 10.0f, 19.0f);
            paint = this.strokePaint;
        } else {
            // Here the vertices sit at the outer corners (5,5), (19,5), (19,19) and (5,19), so the
            // marks point outward.
            addTriangle(5.0f, 10.0f, 5.0f, 5.0f, 10.0f, 5.0f);
            addTriangle(14.0f, 5.0f, 19.0f, 5.0f, 19.0f, 10.0f);
            addTriangle(19.0f, 14.0f, 19.0f, 19.0f, 14.0f, 19.0f);
            addTriangle(10.0f, 19.0f, 5.0f, 19.0f, 5.0f, 14.0f);
            paint = this.strokePaint;
        }
        canvas.drawPath(this.path, paint);
        // Undoes the scale set after save, so later drawing on this canvas is not scaled.
        canvas.restore();
    }
}
