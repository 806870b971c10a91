/*
 * Talks to the billing service through the bound service proxy. Most requests are written by hand
 * into a Parcel and sent with transact on the proxy's binder, and an optional Bundle reply is read
 * back. A purchase starts in launchPurchaseFlow, which claims the single async-operation slot and
 * picks launchBuyIntentV2 or launchBuyIntent from the service's feature bundle. On success the buy
 * intent goes to ProxyBillingActivity with the helper's receiver. On failure the slot is released
 * and the dispatcher gets a PurchaseResult. Consuming, SKU details, purchases and billing-support
 * checks reuse the same service field, which dispose clears along with the binding.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import ir.myket.billingclient.util.ProxyBillingActivity;

public final class InAppBilling
    extends BaseBillingHelper {
    /**
     * Each remote call casts this to BillingServiceProxy; dispose sets it to null.
     */
    public RemoteServiceInterface service;
    public BillingServiceConnection serviceConnection;
    /**
     * With currentOperation, this lets only one async operation run at a time; startAsyncOperation
     * sets it and endAsyncOperation clears it.
     */
    public boolean asyncInProgress;
    public String currentOperation;
    
    /**
     * Requests a buy intent with transaction code 6 and, on success, hands it to
     * ProxyBillingActivity; launchPurchaseFlow picks this path when the service reports
     * INTENT_V2_SUPPORT.
     */
    public final void launchBuyIntentV2(
        Context context,
        Activity activity,
        String sku,
        Dispatcher dispatcher,
        String extraData) throws RemoteException {
        
        String pkg = context.getPackageName();

        RemoteServiceInterface svc = service;
        BillingServiceProxy proxy = (BillingServiceProxy) svc;
        Bundle result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The write order is the wire format of the call: reordering or dropping a field would
        // shift everything the service reads after it.
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(pkg);
            data.writeString(sku);
            data.writeString("inapp");
            data.writeString(extraData);
            if (!proxy.remote.transact(6, data, reply, 0)) {
                // No default implementation to fall back on: the reply is read as it is.
            }
            // readException rethrows an exception the service reported; after that, a non-zero int
            // means a Bundle follows, and zero leaves the result null.
            reply.readException();
            if (reply.readInt() != 0) {
                result = Bundle.CREATOR.createFromParcel(reply);
            } else {
                result = null;
            }
        } finally {
            // Both parcels go back to the pool even when the transaction or the reading throws.
            reply.recycle();
            data.recycle();
        }

        // Any non-zero response code ends the purchase attempt here, before the buy intent is
        // read.
        int response = getResponseCode(result);
        ItemProcessor proc = processor;
        if (response != 0) {
            ResponseLogger.logError(response);
            proc.getClass();
            // Releases the slot that launchPurchaseFlow claimed so a new operation can start, then
            // reports the failure if a dispatcher was given.
            endAsyncOperation();
            PurchaseResult errResult = new PurchaseResult("Unable to buy item", response);
            if (dispatcher != null) {
                dispatcher.onPurchaseFinished(errResult, null);
            }
        } else {
            Intent buyIntent = (Intent) result.getParcelable("BUY_INTENT");
            proc.getClass();
            // The dispatcher and purchase type stay on the helper for the later purchase result;
            // on this success path the async operation is still open when the method returns.
            this.dispatcher = dispatcher;
            purchaseType = "inapp";

            // This path reads the buy intent as an Intent, while launchBuyIntent reads a
            // PendingIntent; both travel under the same BUY_INTENT extra, beside the
            // billing_receiver.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", buyIntent);
            intent.putExtra("billing_receiver", receiver);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Consumes a purchase by its token, turning every failure into a BillingException that carries
     * a code.
     */
    @Override
    public final void consumePurchase(Context context, PurchaseInfo info)
        throws BillingException {
        String token = null;
        String sku = null;
        try {
            ItemProcessor proc;
            token = info.purchaseToken;
            sku = info.sku;
            proc = processor;
            // A null or empty token fails with code -1007 before the service is called.
            if (token == null || token.equals("")) {
                proc.getClass();
                throw new BillingException(
                    "PurchaseInfo is missing token for sku: " + sku + " " + info,
                    -1007);
            }
            proc.getClass();
            RemoteServiceInterface svc = service;
            String pkg = context.getPackageName();
            BillingServiceProxy proxy = (BillingServiceProxy) svc;
            int res = proxy.consumePurchase(pkg, token);
            // A non-zero service result is logged and thrown with that same code; for example, a
            // result of 8 becomes BillingException("Error consuming sku ...", 8).
            if (res != 0) {
                ResponseLogger.logError(res);
                throw new BillingException("Error consuming sku " + sku, res);
            }
        } catch (RemoteException e) {
            // Remote failures are wrapped with code -1001, and the message carries the purchase
            // info.
            throw new BillingException(
                -1001,
                e,
                "Remote exception while consuming. PurchaseInfo: " + info);
        }
    }

    /**
     * Uses transaction code 2 and sends extraData, "inapp" and the sku bundle. The int 1 before
     * the bundle marks it as present, so skuBundle must not be null. Returns null when the reply
     * carries no Bundle.
     */
    @Override
    public final Bundle getSkuDetails(Bundle skuBundle, String extraData)
        throws RemoteException {
        RemoteServiceInterface svc = service;
        BillingServiceProxy proxy = (BillingServiceProxy) svc;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(extraData);
            data.writeString("inapp");
            data.writeInt(1);
            skuBundle.writeToParcel(data, 0);
            if (!proxy.remote.transact(2, data, reply, 0)) {
                // No default implementation to fall back on: the reply is read as it is.
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return Bundle.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Fails fast while another operation runs, and the message names both operations. Calling this
     * twice with "launchPurchaseFlow" reports that name as both the new operation and the running
     * one.
     */
    @Override
    public final void startAsyncOperation(String operationName) {
        if (asyncInProgress) {
            throw new IllegalStateException(
                MiscUtils.appendTwoStrings(
                    new StringBuilder()
                        .append("Can't start async operation (")
                        .append(operationName)
                        .append(") because another async operation("),
                    currentOperation,
                    ") is in progress."));
        }
        currentOperation = operationName;
        asyncInProgress = true;
        processor.getClass();
    }
    
    @Override
    public final void endAsyncOperation() {
        processor.getClass();
        // The name is reset to an empty string, not to null.
        currentOperation = "";
        asyncInProgress = false;
    }
    
    /**
     * Unbinds only when both a context and a bound service exist, then drops the dispatcher,
     * connection and service and marks the helper disposed and not initialized.
     */
    @Override
    public final void dispose(Context context) {
        processor.getClass();
        if (context != null && service != null) {
            context.unbindService(serviceConnection);
        }
        dispatcher = null;
        serviceConnection = null;
        service = null;
        initialized = false;
        disposed = true;
    }
    
    /**
     * Reports the in-app result to the listener as soon as it is non-zero; otherwise it also
     * queries "subs" and then reports 0.
     */
    @Override
    public final void isBillingSupported(String extraData,
                                         BillingSupportListener listener) {
        ItemProcessor proc = processor;
        try {
            proc.getClass();
            RemoteServiceInterface svc = service;
            BillingServiceProxy proxy = (BillingServiceProxy) svc;
            int res = proxy.isBillingSupported(extraData, "inapp");
            if (res != 0) {
                listener.onResult(res);
                return;
            }
            svc = service;
            proxy = (BillingServiceProxy) svc;
            proxy.isBillingSupported(extraData, "subs");
            listener.onResult(0);
        } catch (RemoteException e) {
            // On a remote failure the listener is not called here. Instead, a DelayedTask for the
            // wrapper's value is posted to the owning BillingClient's main handler to run 1000 ms
            // later.
            ResponseLogger.logError(-1001);
            BillingClient owner = (BillingClient) listener.wrapper.owner;
            owner.getClass();
            owner.mainHandler.postDelayed(new DelayedTask(owner, listener.wrapper.value, 1), 1000L);
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the same parcel pattern as getSkuDetails with transaction code 4, passing extraData,
     * "inapp" and continuationToken as given; returns null when the reply holds no Bundle.
     */
    @Override
    public final Bundle getPurchases(String extraData,
                                     String continuationToken)
        throws RemoteException {
        RemoteServiceInterface svc = service;
        BillingServiceProxy proxy = (BillingServiceProxy) svc;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(extraData);
            data.writeString("inapp");
            data.writeString(continuationToken);
            if (!proxy.remote.transact(4, data, reply, 0)) {
                // No default implementation to fall back on: the reply is read as it is.
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return Bundle.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public final void launchPurchaseFlow(
        Context context,
        Activity activity,
        String sku,
        Dispatcher dispatcher,
        String extraData) {
        ItemProcessor proc = processor;
        // This runs before the try, so when another operation is in progress the
        // IllegalStateException reaches the caller and no dispatcher callback is made.
        startAsyncOperation("launchPurchaseFlow");
        try {
            if (false) {
                throw (IntentSender.SendIntentException) null;
            }
            proc.getClass();
            RemoteServiceInterface svc = service;
            BillingServiceProxy proxy = (BillingServiceProxy) svc;
            BaseBundle features = proxy.getFeatures();
            // A null feature bundle, or an INTENT_V2_SUPPORT flag that is missing or false,
            // selects the older launchBuyIntent.
            if (features != null && features.getBoolean("INTENT_V2_SUPPORT")) {
                launchBuyIntentV2(context, activity, sku, dispatcher, extraData);
                return;
            }
            launchBuyIntent(context, activity, sku, dispatcher, extraData);
        } catch (IntentSender.SendIntentException e) {
            // Both failure paths release the async slot first, then report -1004 for an intent
            // failure or -1001 for a remote failure to the dispatcher, if there is one.
            proc.getClass();
            e.printStackTrace();
            endAsyncOperation();
            PurchaseResult errResult =
                new PurchaseResult("Failed to send intent.", -1004);
            if (dispatcher != null) {
                dispatcher.onPurchaseFinished(errResult, null);
            }
        } catch (RemoteException e) {
            proc.getClass();
            e.printStackTrace();
            endAsyncOperation();
            PurchaseResult errResult =
                new PurchaseResult(
                    "Remote exception while starting purchase flow",
                    -1001);
            if (dispatcher != null) {
                dispatcher.onPurchaseFinished(errResult, null);
            }
        }
    }
    
    /**
     * Follows the same flow as launchBuyIntentV2, but uses transaction code 3 and reads the buy
     * intent as a PendingIntent.
     */
    public final void launchBuyIntent(
        Context context,
        Activity activity,
        String sku,
        Dispatcher dispatcher,
        String extraData) throws RemoteException {
        String pkgName = context.getPackageName();

        RemoteServiceInterface svc = service;
        BillingServiceProxy proxy = (BillingServiceProxy) svc;
        Bundle result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(pkgName);
            data.writeString(sku);
            data.writeString("inapp");
            data.writeString(extraData);
            if (!proxy.remote.transact(3, data, reply, 0)) {
                // No default implementation to fall back on: the reply is read as it is.
            }
            reply.readException();
            if (reply.readInt() != 0) {
                result = Bundle.CREATOR.createFromParcel(reply);
            } else {
                result = null;
            }
        } finally {
            reply.recycle();
            data.recycle();
        }

        int res = getResponseCode(result);
        ItemProcessor proc = processor;
        if (res != 0) {
            ResponseLogger.logError(res);
            proc.getClass();
            endAsyncOperation();
            PurchaseResult errorResult =
                new PurchaseResult("Unable to buy item", res);
            if (dispatcher != null) {
                dispatcher.onPurchaseFinished(errorResult, null);
            }
        } else {
            PendingIntent buyIntent = (PendingIntent) result.getParcelable("BUY_INTENT");
            proc.getClass();
            this.dispatcher = dispatcher;
            this.purchaseType = "inapp";

            Intent i = new Intent(activity, ProxyBillingActivity.class);
            i.putExtra("BUY_INTENT", buyIntent);
            i.putExtra("billing_receiver", receiver);
            activity.startActivity(i);
        }
    }
    
    /**
     * All four arguments go unchanged to the base constructor.
     */
    public InAppBilling(ItemProcessor paramItemProcessor,
                 String billingKey,
                 String rasKey,
                 String androidId) {
        super(paramItemProcessor, billingKey, rasKey, androidId);
    }
}
