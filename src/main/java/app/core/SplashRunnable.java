package app.core;

import android.top.Ps2Games.Activityse.Splashactivity;

/**
 * The splash screen's posted steps: 0 the 5 s fallback that starts the main menu even without
 * the config, 1 navigation after the user came back from the update prompt, 2 the check made
 * 1.5 s after the update prompt was opened.
 */
public final class SplashRunnable implements Runnable {
    public final Splashactivity activity;
    public final int kind;

    public SplashRunnable(Splashactivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Splashactivity splash = this.activity;
        if (splash.isFinishing() || splash.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 0:
                splash.forceStart = true;
                splash.canProceed = true;
                if (splash.launching) {
                    // tryProceed ran already and is waiting on the update prompt.
                    if (!splash.waitingForAd || !splash.pausedWhileWaiting) {
                        splash.goToMain();
                    }
                } else {
                    splash.tryProceed();
                }
                return;
            case 1:
                splash.goToMain();
                return;
            default:
                // The prompt never took the screen: nothing will bring the user back, go on now.
                if (!splash.pausedWhileWaiting) {
                    splash.goToMain();
                }
                return;
        }
    }
}
