package app.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen's base context the app's language (Persian) whatever the device's locale is.
 */
public final class LocaleContextWrapper {
    public static final Locale APP_LOCALE = new Locale("fa");

    private LocaleContextWrapper() {
    }

    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(APP_LOCALE);
        configuration.setLayoutDirection(APP_LOCALE);
        return base.createConfigurationContext(configuration);
    }
}
