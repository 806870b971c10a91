package app.core;

import android.app.Activity;

/**
 * Work the coin store starts with its screen: the market account look-up, so it is usually done
 * by the first tap on a pack.
 */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void run(Activity activity) {
        if (!MarketAccount.isReady()) {
            MarketAccount.init(activity.getApplicationContext(), null);
        }
    }
}
