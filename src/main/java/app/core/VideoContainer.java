/*
 * Frame layout whose height is forced from its measured width, so the video area keeps a 16:9
 * shape whatever height the parent offers.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame of the details video: as tall as 9/16 of its width.
 */
public final class VideoContainer extends FrameLayout {
    public VideoContainer(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, and the height becomes EXACTLY width*9/16,
        // rounded. For example, a width of 1080 gives 607.5, which rounds to 608.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Math.round(width * 9.0F / 16.0F), View.MeasureSpec.EXACTLY));
    }
}
