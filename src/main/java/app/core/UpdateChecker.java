/*
 * Starts an update check or opens the store's update page, depending on the isBazaarStore flag. On
 * the first branch, checkForUpdate throttles repeat calls and installs a wrapping
 * uncaught-exception handler once. It then asks BazaarUpdates to check and routes the result to
 * the callback through a main-looper Handler. On the other branch, promptUpdate opens the store
 * page at most once per ten minutes, using a time stored in private preferences.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Abstract class providing static methods for checking if an update is available.
 */
public abstract class UpdateChecker {

    public static final boolean isBazaarStore = "myket".toLowerCase(Locale.ROOT).contains("bazaar");

    public static volatile boolean checking = false;
    public static volatile boolean updateInProgress = false;

    public static volatile boolean checkRunning = false;
    public static volatile long lastCheckTime = 0;
    public static boolean handlerInstalled = false;

    /**
     * Checks if an update is available for the application.
     *
     * @param activity The AppCompatActivity instance.
     * @param callback The callback to be notified of the update check result.
     * @return True if the update check or the store prompt was started, false otherwise.
     */

    public static boolean checkForUpdate(AppCompatActivity activity, UpdateCallback callback) {
        activity.getPackageName();
        if (isBazaarStore) {
            // Calls within 8,000 ms of the last started check return false; e.g. a check at 10,000
            // ms blocks further calls until 18,000 ms.
            if (checkRunning) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastCheckTime < 8000L) return false;
            }
            // The class lock ensures the default handler is wrapped only once, even if two threads
            // arrive together.
            synchronized (UpdateChecker.class) {
                if (!handlerInstalled) {
                    handlerInstalled = true;
                    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(previous, 1));
                }
            }
            checkRunning = true;
            lastCheckTime = SystemClock.elapsedRealtime();
            StartAction op = new StartAction(callback, 19);
            Context appContext = activity.getApplicationContext();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            try {
                BazaarUpdates.checkBazaarUpdate(appContext, new HandlerPoster(mainHandler, 12, op));
            } catch (Throwable t) {
                // A synchronous failure is posted to the main thread together with the operation
                // wrapper, and true is still returned.
                mainHandler.post(new DispatchRunnable(op, 23, t));
            }
            return true;
        }
        return promptUpdate(activity);
    }

    public static boolean promptUpdate(AppCompatActivity activity) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("store_update", Context.MODE_PRIVATE);
        long lastPrompt = prefs.getLong("last_prompt", 0L);
        long now = System.currentTimeMillis();
        // Prompts are skipped within 600,000 ms (ten minutes) of the last one, but a stored time
        // later than now, such as after a clock change, does not block them.
        if (lastPrompt > 0 && now >= lastPrompt && (now - lastPrompt) < 10 * 60 * 1000L) return false;
        boolean started = true;
        if (isBazaarStore) {
            try {
                BazaarUpdates.openBazaarPage(activity);
            } catch (Throwable t) {
                started = false;
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("myket://check-update?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                started = false;
            }
        }
        if (started) {
            // The time is saved only when the page was opened, so a failed attempt can be retried
            // at once.
            prefs.edit().putLong("last_prompt", System.currentTimeMillis()).apply();
        }
        return started;
    }
}
