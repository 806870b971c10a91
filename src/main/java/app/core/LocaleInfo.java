/*
 * Records the device's current UTC offset in minutes and a lowercase language-country locale tag
 * during onInitialize. Both getters call checkInitialized first, so they depend on initialization
 * having completed.
 */
package app.core;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleInfo extends ManagedComponent {
    public long offsetMinutes;
    public String localeTag;

    public LocaleInfo(ComponentHost manager) {
        super(manager);
    }

    public final long getOffsetMinutes() {
        checkInitialized();
        return this.offsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }

    @Override
    public final boolean onInitialize() {
        Calendar instance = Calendar.getInstance();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // Zone offset (15) plus daylight saving offset (16), in milliseconds.
        int zoneOffset = instance.get(15);
        // Example: UTC+1 with daylight saving active gives 3,600,000 + 3,600,000 ms, which
        // converts to 120 minutes.
        this.offsetMinutes = timeUnit.convert(instance.get(16) + zoneOffset, TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        // Lowercasing with Locale.ENGLISH keeps the tag independent of the default locale's case
        // rules.
        this.localeTag = KeyNameUtil.concat(locale.getLanguage().toLowerCase(Locale.ENGLISH), "-", locale.getCountry().toLowerCase(Locale.ENGLISH));
        return false;
    }
}
