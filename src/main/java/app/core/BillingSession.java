/*
 * Holds the shared state of a billing connection, namely package, signature, payload, connection
 * flags and listener, and leaves binding, requests, purchase, consumption and unbinding to
 * subclasses. The response-code readers give subclasses one way to read RESPONSE_CODE from
 * replies.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class BillingSession {

    public final ItemProcessor logger;
    public final String packageName;
    public final String signature;
    public final String developerPayload;
    public boolean connected = false;
    public String purchaseData;
    public MultiTypeHolder listener;
    /**
     * Wraps a handler on the main looper, so work sent through it runs on the UI thread.
     */
    public final ServiceHandler handler = new ServiceHandler(this, new Handler(Looper.getMainLooper()));
    public boolean serviceBound = false;

    public BillingSession(ItemProcessor logger, String packageName, String signature, String developerPayload) {
        this.logger = logger;
        this.packageName = packageName;
        this.signature = signature;
        this.developerPayload = developerPayload;
    }

    public void onMessage(String msg) {
    }

    public void onConnected() {
    }

    public abstract void bindService(Context context, ServiceListener listener) throws BillingException;

    public abstract Bundle sendRequest(Bundle bundle, String action) throws RemoteException;

    public abstract Bundle request(String service, String action) throws RemoteException;

    /**
     * A missing RESPONSE_CODE counts as 0; an Integer is returned as is, a Long is cast down to
     * int, and any other type is logged as a warning and also treated as 0.
     */
    public final int getResponseCodeFromIntent(Intent intent) {
        Object code = intent.getExtras().get("RESPONSE_CODE");
        if (code == null) {
            logger.getClass();
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else {
            if (code instanceof Long) {
                return (int) ((Long) code).longValue();
            }
            logger.getClass();
            BillingLog.warn("Unexpected type for intent response code: " + code.getClass().getName());
            return 0;
        }
    }

    /**
     * Same rules as the intent variant, applied to a reply bundle.
     */
    public final int getResponseCodeFromBundle(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logger.getClass();
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else {
            if (code instanceof Long) {
                return (int) ((Long) code).longValue();
            }
            logger.getClass();
            logger.getClass();
            BillingLog.warn("Unexpected type for bundle response code: " + code.getClass().getName());
            return 0;
        }
    }

    public abstract void launchPurchaseFlow(Context context, Activity activity, String str, MultiTypeHolder multiTypeHolder, String payload);

    public abstract void consumeAsync(String purchaseToken, BillingSetupListener listener);

    public abstract void unbind(Context context);
}
