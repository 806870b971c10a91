/*
 * Caps the height a nested scroll view may take by rewriting the height measure spec before the
 * normal measuring runs.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A vertical scroll view that is never taller than maxHeight (0 for no limit).
 */
public final class ScrollContainer extends NestedScrollView {
    public int maxHeight = 0;

    public ScrollContainer(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // With no parent limit the cap is maxHeight itself, otherwise the smaller one wins;
            // for example, a parent size of 900 and a maxHeight of 600 give AT_MOST 600.
            int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
