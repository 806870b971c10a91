package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The market account behind in-app purchases. init looks up, off the main thread, the installed
 * market app and whether its billing service answers for the account. Until that look-up has
 * finished, and while an installed market has no billing service, the account counts as syncing.
 * Without the market app there is no account to sync: the purchase checks that follow handle it.
 */
public final class MarketAccount {
    public static final String MARKET_PACKAGE = "ir.mservices.market";
    public static final String BILLING_ACTION = "ir.mservices.market.InAppBillingService.BIND";

    public static final int IDLE = 0;
    public static final int SYNCING = 1;
    public static final int READY = 2;

    public static volatile int state = IDLE;
    public static volatile boolean marketInstalled = false;
    public static volatile boolean billingAvailable = false;
    /** Pairs of (owner context, callback), run on the main thread once the look-up ends. */
    public static final ArrayList<Object[]> waiting = new ArrayList<>();

    private MarketAccount() {
    }

    public static void init(Context context, Runnable onReady) {
        final Context appContext = context.getApplicationContext();
        synchronized (MarketAccount.class) {
            if (onReady != null) {
                waiting.add(new Object[]{context, onReady});
            }
            if (state == SYNCING) {
                return;
            }
            state = SYNCING;
        }
        new Thread(() -> {
            boolean installed = false;
            boolean billing = false;
            try {
                PackageManager packageManager = appContext.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(MARKET_PACKAGE, 0);
                installed = info.enabled;
                if (installed) {
                    Intent intent = new Intent(BILLING_ACTION);
                    intent.setPackage(MARKET_PACKAGE);
                    billing = !packageManager.queryIntentServices(intent, 0).isEmpty();
                }
            } catch (Exception e) {
                installed = false;
            }
            ArrayList<Object[]> callbacks;
            synchronized (MarketAccount.class) {
                marketInstalled = installed;
                billingAvailable = billing;
                state = READY;
                callbacks = new ArrayList<>(waiting);
                waiting.clear();
            }
            Handler handler = new Handler(Looper.getMainLooper());
            for (Object[] entry : callbacks) {
                handler.post((Runnable) entry[1]);
            }
        }).start();
    }

    public static boolean isReady() {
        return state == READY && (!marketInstalled || billingAvailable);
    }

    /**
     * True while the look-up has not finished, or when the market app is installed but its
     * billing service did not answer; a market installed or removed since the look-up counts as
     * not synced.
     */
    public static boolean isSyncing(Context context) {
        if (state != READY) {
            return true;
        }
        boolean installedNow;
        try {
            installedNow = context.getPackageManager().getApplicationInfo(MARKET_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            installedNow = false;
        }
        if (installedNow != marketInstalled) {
            state = IDLE;
            return true;
        }
        return marketInstalled && !billingAvailable;
    }

    /** Drops the callbacks that activity registered, so none runs on a paused screen. */
    public static void detach(Activity activity) {
        synchronized (MarketAccount.class) {
            Iterator<Object[]> iterator = waiting.iterator();
            while (iterator.hasNext()) {
                if (iterator.next()[0] == activity) {
                    iterator.remove();
                }
            }
        }
    }
}
