/*
 * Shows a coin balance in a TextView and grants pending coins. checkAndUpdate reads a JSON value
 * and decodes it through valueParser. Unless the environment check, the "is_coin_updated" flag or
 * the task queue state stops it, it hands the parsed count to a background UpdateRequest. A static
 * lock serializes wallet access across all instances, and inFlight blocks repeat grants.
 * animatePulse and animateColor give visual feedback, and setCountText formats the count in
 * compact form.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CoinCounter {
    /**
     * This lock is shared by every CoinCounter, so wallet reads and update checks from different
     * instances never overlap.
     */
    public static final Object lock = new Object();
    public final int defaultTextColor;
    /**
     * compareAndSet sets this to true before a grant is queued. Nothing in this class resets it,
     * so this instance makes no further grants until it is reset elsewhere.
     */
    public final AtomicBoolean inFlight = new AtomicBoolean(false);
    public final DialogUtils palette;
    public final Tag eventSink;
    public final TextView textView;
    public final SecureCoinStore wallet;
    public volatile PurchaseCheckerImpl updateTask;
    public final DecorViewHolder valueParser;

    public CoinCounter(TextView textView, SecureCoinStore appContext,
                    DialogUtils appRuntime, Tag eventBus,
                    DecorViewHolder dateUtil) {
        this.textView = textView;
        this.wallet = appContext;
        this.palette = appRuntime;
        this.eventSink = eventBus;
        this.valueParser = dateUtil;
        // The color is captured once at construction, so each pulse fades from the original color
        // even if an earlier animation tinted the text.
        this.defaultTextColor = textView.getCurrentTextColor();
    }

    public final void animateColor(int fromColor, int toColor) {
        // ArgbEvaluator interpolates each color channel separately across the 250 ms run.
        // AnimatorUpdateHandler with mode 1 receives every frame.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnim.setDuration(250L);
        colorAnim.addUpdateListener(new AnimatorUpdateHandler(this, 1));
        colorAnim.start();
    }

    public final void animatePulse(boolean isIncoming) {
        // For incoming coins the scale goes from 1.0 up to 1.2 and back to 1.0. Otherwise it
        // starts at 1.1, dips to 0.9 and settles at 1.0.
        float startScale = isIncoming ? 1.0f : 1.1f;
        float peakScale = isIncoming ? 1.2f : 0.9f;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.textView, View.SCALE_X, startScale, peakScale, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.textView, View.SCALE_Y, startScale, peakScale, 1.0f);

        AnimatorSet pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleXAnim, scaleYAnim);
        pulseAnimator.setDuration(250L);

        // The accent is green for incoming coins and red otherwise. The color fade starts
        // alongside the scale, and ColorPulseListener is attached to the pulse with the same
        // accent.
        int accentColor = isIncoming ? Color.parseColor("#4CAF50") : Color.parseColor("#F44336");
        animateColor(this.defaultTextColor, accentColor);
        pulseAnimator.addListener(new ColorPulseListener(accentColor, 1, this));
        pulseAnimator.start();
    }

    public final void checkAndUpdate(JsonObject prefWatcher) {
        Context applicationContext = this.textView.getContext().getApplicationContext();

        // If parsing fails these defaults stay at 0 and false, so the pendingCoins check below
        // ends the call.
        int pendingCoins = 0;
        boolean notifiedInitialSync = false;
        synchronized (lock) {
            try {
                if (AppUtils2.checkEnvironment(this.wallet.appContext)) {
                    return;
                }
                
                // A stored "true" means the coins were already applied, so no grant happens.
                if ("true".equals(this.wallet.getSecureValue("is_coin_updated"))) return;

                // While other tasks are pending, the call is reposted with the same JSON instead
                // of running now.
                if (TaskQueue.hasPendingTasks()) {
                    TaskQueue.postTask(new TaskRunner(this, 10, prefWatcher), true);
                    return;
                }

                // On first run the work is handed to TaskQueue through HandlerPoster, and this
                // call grants nothing.
                if (TaskQueue.isFirstRun(applicationContext)) {
                    TaskQueue.submitTask(applicationContext, new HandlerPoster(this, 0, prefWatcher));
                    return;
                }

                // Records whether the wallet already held coins. The value is later passed to
                // UpdateRequest as useStartupOffset.
                notifiedInitialSync = this.wallet.getCoinCount() > 0;

                String coinString = prefWatcher.get("ppsspp10").getAsString();
                try {
                   // A decode or parse failure is printed and leaves pendingCoins at 0. A missing
                   // key throws outside this inner try and returns through the outer catch.
                   String decoded = this.valueParser.decode(coinString);
                   pendingCoins = Integer.parseInt(decoded);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Zero or negative counts never start a grant.
        if (pendingCoins <= 0) return;

        // Only the caller that flips inFlight from false to true goes on; concurrent or later
        // calls return here.
        if (!this.inFlight.compareAndSet(false, true)) return;

        CoinCounter self = this;
        int coinsToAdd = pendingCoins;
        boolean useStartupOffset = notifiedInitialSync;
        Context ctx = applicationContext;

        UpdateRequest coinGrantTask = new UpdateRequest(self, useStartupOffset, coinsToAdd);

        Context appCtx = ctx.getApplicationContext();
        // The grant runs on the shared background executor with the application context, outside
        // the lock.
        TaskQueue.backgroundExecutor.execute(new TaskRunner(5, appCtx, coinGrantTask));
    }

    public final void refreshCoinCount() {
        synchronized (lock) {
            try {
                setCountText(this.wallet.getCoinCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Digits are truncated, not rounded. For example, 1,250,000 gives millions 1 and decimal 2, so
     * "1.2M"; 1,050 gives "1K" because its decimal is 0; 1,999 gives "1.9K". Values below 1000,
     * including negative ones, print as plain numbers.
     */
    public final void setCountText(int coins) {
        String formattedText;
        if (coins >= 1000000) {
            int millions = coins / 1000000;
            int decimal = (coins % 1000000) / 100000;
            formattedText = decimal == 0 ? millions + "M" : millions + "." + decimal + "M";
        } else if (coins >= 1000) {
            int thousands = coins / 1000;
            int decimal = (coins % 1000) / 100;
            formattedText = decimal == 0 ? thousands + "K" : thousands + "." + decimal + "K";
        } else {
            formattedText = String.valueOf(coins);
        }
        this.textView.setText(formattedText);
    }

    /**
     * Does the same as refreshCoinCount: it reads the count under the shared lock and prints any
     * failure.
     */
    public final void refreshCount() {
        synchronized (lock) {
            try {
                setCountText(this.wallet.getCoinCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
