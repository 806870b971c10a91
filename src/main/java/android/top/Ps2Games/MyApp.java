/*
 * Sets up the app once per process: applies the theme mode, then installs a CrashHandler.
 */
package android.top.Ps2Games;

import android.app.Application;

import app.core.AppUtils2;
import app.core.CrashHandler;

public class MyApp extends Application {
    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        AppUtils2.applyThemeMode(this); // فقط یک بار اعمال تم
        // هندلر کرش سفارشی
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultHandler));
    }
}
