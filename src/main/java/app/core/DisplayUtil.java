package app.core;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen-size factors for the card layouts, from the smallest screen width in dp.
 */
public final class DisplayUtil {
    /** Whole multiples of a 360dp phone width: 0 below 360dp, 1 for phones, 2 from 720dp. */
    public static int getScaleFactor(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return Math.max(0, configuration.smallestScreenWidthDp) / 360;
    }

    /**
     * The smallest screen width against a 411dp phone, kept within 0.74..1, so small screens
     * shrink the cards and large ones do not blow them up.
     */
    public static float uiScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        float ratio = configuration.smallestScreenWidthDp / 411.0F;
        return Math.max(0.74F, Math.min(1.0F, ratio));
    }
}
