/*
 * Keeps shared download state and drives a discount countdown on a MenuTileView held in value.
 * updateCountdown turns two timestamps into a whole-second gap and posts one of two tasks to the
 * tile depending on whether the gap is positive. startCountdown resets the tile to its expanded
 * particle state, cancels any timer already in delegate and starts a new one. It also records the
 * absolute expiry in expiryTime.
 */
package app.core;

import android.os.CountDownTimer;
import android.top.Ps2Games.ui.MenuTileView;

/**
 * The singleton (getInstance) holds the running DownloadController in value, its current HTTP call
 * in target and the catalogue screen's state listener in delegate; enabled marks a download paused
 * by the user. An instance made by
 * MainActivity drives the store tile's discount countdown (value the tile, delegate the
 * CountDownTimer, enabled set once the countdown is abandoned).
 */
public final class AdManager {
    public static AdManager instance;
    public boolean enabled;
    public Object target;
    public Object value;
    public Object delegate;
    public static volatile int logSource = 1;



    /**
     * Creates the instance lazily under the class lock, so concurrent first calls share one
     * object; enabled starts false.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            AdManager singleton = new AdManager();
            singleton.enabled = false;
            instance = singleton;
        }
        return instance;
    }

    /**
     * Clears value only while it still holds this exact controller (reference comparison), so a
     * finished controller cannot drop a newer one that replaced it.
     */
    public synchronized void clearRequest(DownloadController controller) {
        DownloadController downloadController = (DownloadController) this.value;
        DownloadController r = downloadController;
        if (r == controller) {
            this.value = null;
        }
    }

    public AdManager() {}

    public void updateCountdown(String fromStr, String toStr) {
        // diff stays 0 if either parse fails or yields null, which takes the non-positive branch;
        // 10:00:00 to 10:01:30 gives 90 seconds.
        long diff = 0;
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault());
        try {
            java.util.Date fromDate = formatter.parse(fromStr);
            java.util.Date toDate = formatter.parse(toStr);
            if (fromDate != null && toDate != null) {
                diff = (toDate.getTime() - fromDate.getTime()) / 1000L;
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // value must be a MenuTileView here; a null value fails at post.
        MenuTileView tile = (MenuTileView) this.value;
        if (diff <= 0) {
            tile.post(new ManagerRunnable(this, 16));
        } else {
            tile.post(new DiscountCountdownTask(this, diff, 1));
        }
    }




    public void startCountdown(long durationSeconds) {
        MenuTileView tile = (MenuTileView) this.value;
        // Once enabled is set the countdown is abandoned, so later calls leave the tile untouched.
        if (this.enabled) return;
        tile.setDiscountTime(durationSeconds);
        if (tile.fadeAnimator != null) {
            tile.fadeAnimator.cancel();
            tile.fadeAnimator = null;
        }
        tile.isExpanded = true;
        tile.snapshotBitmap = null;
        tile.cachedOverlayBitmap = null;
        tile.snapshotFailed = false;
        tile.progress = 1.0f;
        tile.particleMode = 2;
        tile.rebuildParticles();
        tile.updateAnimation();
        tile.setContentDescription(tile.title + "، تخفیف ویژه شروع شد");
        tile.invalidate();
        // Cancels the previous timer before replacing it, so two timers never drive the same tile.
        CountDownTimer timer = (CountDownTimer) this.delegate;
        if (timer != null) {
            timer.cancel();
            this.delegate = null;
        }
        // Uses elapsedRealtime, which ignores wall-clock changes; 90 seconds adds 90000 ms. The
        // field is static, so all instances share it.
        expiryTime = android.os.SystemClock.elapsedRealtime() + durationSeconds * 1000L;
        CountdownTimerTask task = new CountdownTimerTask(
                this,
                durationSeconds * 1000L,
                0
        );
        this.delegate = task.start();
    }
    public static long expiryTime = 0L;

}
