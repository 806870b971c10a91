package app.core;

import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.R;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Kind 3 runs when the splash's title and subtitle are shown: the loader appears and the
 * screen is ready to move on once the config is in.
 */
public final class SplashTask implements Runnable {
    public final Splashactivity activity;
    public final int kind;

    public SplashTask(Splashactivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Splashactivity splash = this.activity;
        if (splash.isFinishing() || splash.isDestroyed()) {
            return;
        }
        LottieAnimationView loader = splash.findViewById(R.id.lottie_loader);
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
            loader.playAnimation();
        }
        splash.foregroundReady = true;
        splash.tryProceed();
    }
}
