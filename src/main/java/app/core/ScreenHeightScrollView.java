/*
 * Scroll view that caps its own height at a share of the screen height, 96% on screens shorter
 * than 480dp and 92% otherwise. An exact height from the parent is passed through untouched; other
 * height specs are rewritten as an upper bound before the normal measure runs.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public final class ScreenHeightScrollView extends NestedScrollView {
    public ScreenHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An exact spec means the parent fixed the size, so no cap is applied.
        if (heightMode != MeasureSpec.EXACTLY) {
            Context context = getContext();
            // Checks if screen height is less than 480dp
            float factor = DialogUtils.getScreenSize(context)[1] < 480.0f * context.getResources().getDisplayMetrics().density ? 0.96f : 0.92f;
            // Example: screen height 2000 px at density 2.75 makes 480dp 1320 px; 2000 is not
            // below it, so the factor is 0.92 and the cap 1840 px.
            int maxHeight = (int) ((float) DialogUtils.getScreenSize(context)[1] * factor);

            int targetHeight;
            int targetMode;

            if (heightMode != MeasureSpec.UNSPECIFIED) { // AT_MOST
                // Keeps the smaller of the parent's limit and the cap, e.g. a 1500 px limit under
                // an 1840 px cap stays 1500.
                targetHeight = Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
                targetMode = Integer.MIN_VALUE; // AT_MOST
            } else { // UNSPECIFIED
                // With no parent limit the cap becomes the bound, letting shorter content stay
                // shorter.
                targetHeight = maxHeight;
                targetMode = Integer.MIN_VALUE; // AT_MOST
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, targetMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
