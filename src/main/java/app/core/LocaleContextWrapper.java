package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen's base context the app's language (Persian) whatever the device's locale is.
 * It also holds the screen in the foreground that download results are shown on: the catalogue
 * sets foreground and resumed in onResume and clears them in onPause.
 */
public final class LocaleContextWrapper {
    public static final Locale APP_LOCALE = new Locale("fa");

    public static volatile Activity foreground;
    public static volatile boolean resumed;
    /** The foreground screen as read by the last hasActivity or isActive call. */
    public static Activity activity;
    public static Activity currentActivity;

    /** A resumed foreground screen exists; activity then holds it. */
    public static boolean hasActivity() {
        activity = foreground;
        return resumed && activity != null;
    }

    /** The same check for callers that read currentActivity. */
    public static boolean isActive() {
        currentActivity = foreground;
        return resumed && currentActivity != null;
    }

    /** The catalogue screen is resumed and can place an item. */
    public static boolean isReady() {
        return resumed && foreground != null;
    }

    private LocaleContextWrapper() {
    }

    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(APP_LOCALE);
        configuration.setLayoutDirection(APP_LOCALE);
        return base.createConfigurationContext(configuration);
    }
}
