/*
 * Holds one int flag fixed when the class loads: 33554432 (1 << 25) on API 31 and above, and 0
 * below, so OR-ing it into flags has no effect on older releases.
 */
package app.core;

import android.os.Build;

public abstract class PendingIntentFlags2 {
    public static final int MUTABLE_FLAG;

    static {
        MUTABLE_FLAG = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
    }
}
