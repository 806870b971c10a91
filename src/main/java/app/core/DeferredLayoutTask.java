/*
 * For kind 0, sizes a MainActivity's views from the measured height of one view. It derives a card
 * size from that height and two measured views, sets one view's height from it, and grows a
 * container to hold everything. A hash of the inputs stored on the activity makes repeated runs
 * with unchanged measurements do nothing. Any other kind returns at once.
 */
package app.core;

import android.top.Ps2Games.Activityse.MainActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DeferredLayoutTask implements Runnable {

    /**
     * Untyped arguments whose meaning depends on arrayLength; for kind 0 they must be the activity
     * followed by five views, or the casts fail.
     */
    public final Object arg0, arg1, arg2, arg3, arg4, arg5;
    public final int arrayLength;

    public DeferredLayoutTask(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int arrayLength) {
        this.arrayLength = arrayLength;

        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public final void run() {
        int arrayLength = this.arrayLength;
        Object arg5 = this.arg5;
        Object arg4 = this.arg4;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object arg0 = this.arg0;
        switch (arrayLength) {
            case 0:
                MainActivity mainActivity = (MainActivity) arg0;
                View view = (View) arg1;
                View view2 = (View) arg2;
                View view3 = (View) arg3;
                View view4 = (View) arg4;
                View view5 = (View) arg5;
                boolean z = MainActivity.flowShown;
                int height = view.getHeight();
                // A height of zero or less means the view has not been measured yet, so nothing is
                // changed.
                if (height > 0) {
                    float f = mainActivity.getResources().getDisplayMetrics().density;
                    int dp = MainActivity.measureWithMargins(view2);
                    int dp2 = MainActivity.measureWithMargins(view3);
                    // Combines the height and the two measured sizes into one int; if it equals
                    // the value saved in launchedRequest, the layout already matches and the run
                    // ends.
                    int hash = (((height * 31) + dp) * 31) + dp2;
                    if (hash != mainActivity.launchedRequest) {
                        mainActivity.launchedRequest = hash;
                        int i = height - Math.round(20.0f * f);
                        int max = Math.max(0, i);
                        DisplayMetrics displayMetrics = mainActivity.getResources().getDisplayMetrics();
                        // True when the smaller screen dimension is at least 600
                        // density-independent pixels.
                        boolean z2 = ((float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)) / f >= 600.0f;
                        float f4 = (float) (max - dp - dp2) / 3.65f;
                        // Example at density 2 with height 1000 and measured sizes 100 and 60: max
                        // is 960 and f4 is (960 - 160) / 3.65, about 219. That is below 236, so f5
                        // becomes 300. Otherwise f4 is capped at 162, or 215 on wide screens,
                        // times density.
                        float f5 = f4 < 118.0f * f ? 150.0f * f : Math.min(f4, f * (!z2 ? 162.0f : 215.0f));
                        if (z2 && (view4.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view4.getLayoutParams();
                            int round = Math.round(660.0f * f);
                            if (layoutParams.matchConstraintMaxWidth != round) {
                                layoutParams.matchConstraintMaxWidth = round;
                                view4.setLayoutParams(layoutParams);
                            }
                        }
                        int round2 = Math.round(3.65f * f5);
                        ViewGroup.LayoutParams layoutParams2 = view5.getLayoutParams();
                        if (layoutParams2.height != round2) {
                            layoutParams2.height = round2;
                            view5.setLayoutParams(layoutParams2);
                        }
                        // The container gets at least the space both measured views need plus the
                        // new height; in the example above that is max(960, 160 + 1095) = 1255.
                        int max2 = Math.max(max, dp + dp2 + round2);
                        ViewGroup.LayoutParams layoutParams3 = view4.getLayoutParams();
                        if (layoutParams3.height != max2) {
                            layoutParams3.height = max2;
                            view4.setLayoutParams(layoutParams3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Kinds 1 to 3 were the ad SDK's own banner tasks; the SDK runs them itself.
                return;
        }
    }
}
