/*
 * Owns the billing-service binding: startSetup creates an InAppBilling, binds it and stores it in
 * serviceConnection. Every later operation passes checkSetUp first, which requires that field to
 * be set, initialized and not disposed. Queries and consumes are queued on one shared
 * single-thread worker, and their results are posted back through mainHandler. Purchases are
 * checked against publicKey while a query is loaded, so listeners only ever see verified entries.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The market billing helper of BillingClient: sets up the binding to the market's billing
 * service (serviceConnection, an InAppBilling), queries the purchases not consumed yet, consumes
 * them and starts purchase flows. Purchases are accepted only with a valid signature for
 * publicKey. Query and consume run one at a time off the main thread and answer on it.
 */
public final class ResponseLogger {
    /**
     * The package the bind intent is restricted to.
     */
    public static final String MARKET_ID = "ir.mservices.market";
    /**
     * The action of the bind intent, also handed to InAppBilling.
     */
    public static final String BIND_ADDRESS = "ir.mservices.market.InAppBillingService.BIND";

    /**
     * Handed to each InAppBilling that startSetup creates.
     */
    public ItemProcessor itemProcessor;
    /**
     * Once true, checkSetUp and startSetup throw, and query answers that arrive later are dropped.
     */
    public boolean disposed;
    /**
     * Base64 X.509 RSA key; purchases that fail to verify against it are left out of the
     * inventory.
     */
    public String publicKey;
    public Context context;
    /**
     * Null until startSetup runs; setupFailed and releaseConnection reset it to null so setup can
     * run again.
     */
    public BaseBillingHelper serviceConnection;
    /** One worker for all helpers, so queries and consumes run one at a time. */
    public static final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getResponseDescription(int code) {
        // Codes 0 to 8 index this table directly; for example, 7 gives "7:Item Already Owned".
        String[] billingMessages = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
        String[] helperMessages = "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/-1010:Invalid consumption attempt".split("/");
        // Helper codes map by index = -1000 - code; for example, -1003 gives index 3,
        // "-1003:Purchase signature verification failed". Codes below -1010 fall past the table.
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < helperMessages.length) return helperMessages[index];
            return code + ":Unknown IAB Helper Error";
        }
        // Other negative codes and codes of 9 or more get the generic text.
        if (code < 0 || code >= billingMessages.length) return code + ":Unknown";
        return billingMessages[code];
    }

    /**
     * Only logs; callers still decide how to handle the code.
     */
    public static void logError(int code) {
        Log.w("ResponseLogger", "In-app billing error: " + getResponseDescription(code));
    }

    /** RSA (SHA1withRSA) check of the signed purchase data against the base64 X.509 public key. */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) {
        // Any null or empty input fails before any crypto is attempted.
        if (base64PublicKey == null || base64PublicKey.isEmpty() || signedData == null || signedData.isEmpty() || signature == null || signature.isEmpty()) {
            Log.w("ResponseLogger", "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Bad base64, a bad key spec or a verifier error are all caught below and count as not
            // verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // Uses the platform default charset, so the bytes must match the ones that were
            // signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("ResponseLogger", "Purchase verification failed: " + e);
            return false;
        }
    }

    /**
     * Throws IllegalStateException on the caller's thread; it returns the helper so the caller
     * keeps one instance even if the field is reset later.
     */
    public final BaseBillingHelper checkSetUp() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        BaseBillingHelper billing = serviceConnection;
        if (billing == null || !billing.initialized) throw new IllegalStateException("IAB helper is not set up.");
        return billing;
    }

    /** Binds the market's billing service; listener hears how the setup ended. */
    public final void startSetup(ListenerWrapper listener) {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        if (serviceConnection != null) throw new IllegalStateException("IAB helper is already set up.");
        // Assigned before binding, so a second startSetup throws "already set up" while the bind
        // is still pending.
        InAppBilling billing = new InAppBilling(itemProcessor, MARKET_ID, BIND_ADDRESS, publicKey);
        BillingServiceConnection connection = new BillingServiceConnection(billing, new DataPair(this, listener));
        billing.serviceConnection = connection;
        serviceConnection = billing;
        Intent intent = new Intent(BIND_ADDRESS);
        intent.setPackage(MARKET_ID);
        boolean bound = false;
        try {
            // Binding is tried only when the market's service resolves, so an empty list leaves
            // bound false.
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            // Exceptions from the package manager or the bind, such as a refused bind, count as
            // not bound.
            bound = false;
        }
        // Only a failed bind is reported here, synchronously; otherwise the outcome comes through
        // the connection built above.
        if (!bound) {
            setupFailed(listener);
        }
    }

    /** The billing service could not be bound: the setup ends unavailable and may be retried. */
    public final void setupFailed(ListenerWrapper listener) {
        // Clearing the field lets startSetup run again.
        serviceConnection = null;
        listener.onSetupFinished(new PurchaseResult("Billing service unavailable on device.", 3));
    }

    /** Releases a binding whose setup failed, so that the setup can start again. */
    public final void releaseConnection() {
        // The field is cleared before dispose, so later calls see no setup.
        BaseBillingHelper billing = serviceConnection;
        serviceConnection = null;
        if (billing != null) billing.dispose(context);
    }

    public final void checkBillingSupported(ListenerWrapper listener) {
        BaseBillingHelper billing = serviceConnection;
        // Does nothing when not set up or disposed, and the listener is not called.
        if (billing == null || disposed) return;
        billing.isBillingSupported(context.getPackageName(), new BillingSupportListener(listener));
    }

    /** Looks up the purchases the market holds and has not consumed; signatures are checked. */
    public final void queryPurchases(PurchaseQueryListener listener) {
        // Runs on the caller's thread, so a missing setup throws before anything is queued.
        final BaseBillingHelper billing = checkSetUp();
        // Marks the helper busy until endAsyncOperation runs on the worker after loading.
        billing.startAsyncOperation("refresh inventory");
        final String packageName = context.getPackageName();
        worker.execute(() -> {
            PurchaseResult result;
            PurchaseInventory inventory = new PurchaseInventory();
            try {
                result = loadPurchases(billing, packageName, inventory);
            } catch (RemoteException e) {
                result = new PurchaseResult("Remote exception while refreshing inventory.", -1001);
            } catch (JSONException e) {
                result = new PurchaseResult("Error parsing JSON response while refreshing inventory.", -1002);
            }
            billing.endAsyncOperation();
            PurchaseResult finalResult = result;
            // A null inventory on any failure matches the PurchaseQueryListener contract.
            PurchaseInventory finalInventory = result.responseCode == 0 ? inventory : null;
            mainHandler.post(() -> {
                // disposed is checked at delivery time, so an answer that lands after disposal is
                // dropped.
                if (!disposed) listener.onPurchasesResponse(finalResult, finalInventory);
            });
        });
    }

    public final PurchaseResult loadPurchases(BaseBillingHelper billing, String packageName, PurchaseInventory inventory) throws RemoteException, JSONException {
        String continuationToken = null;
        // Pages through the results by continuation token, adding every page to the same
        // inventory.
        do {
            Bundle owned = billing.getPurchases(packageName, continuationToken);
            int response = billing.getResponseCode(owned);
            if (response != 0) {
                logError(response);
                return new PurchaseResult("Error refreshing inventory (querying owned items).", response);
            }
            ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // If any page lacks one of the three lists, the whole query fails with -1002, even
            // after earlier pages.
            if (skus == null || purchases == null || signatures == null) {
                return new PurchaseResult("Error refreshing inventory (querying owned items).", -1002);
            }
            for (int i = 0; i < purchases.size(); i++) {
                String purchaseData = purchases.get(i);
                // If the signature list is shorter, the signature is null and the item fails
                // verification.
                String signature = i < signatures.size() ? signatures.get(i) : null;
                if (verifySignature(publicKey, purchaseData, signature)) {
                    PurchaseInfo purchase = new PurchaseInfo("inapp", purchaseData, signature);
                    // Keyed by sku, so a later entry for the same sku replaces an earlier one.
                    inventory.purchasesBySku.put(purchase.sku, purchase);
                } else {
                    Log.w("ResponseLogger", "Purchase signature verification FAILED, not adding item.");
                }
            }
            // A null or empty token ends the loop.
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && !continuationToken.isEmpty());
        return new PurchaseResult("Inventory refresh successful.", 0);
    }

    /** Consumes a purchase at the market; callback hears the outcome on the main thread. */
    public final void consume(PurchaseInfo purchase, ConsumeCallback callback) {
        final BaseBillingHelper billing = checkSetUp();
        final Context context = this.context;
        // Queued on the shared worker, so it runs after any query already waiting there.
        worker.execute(() -> {
            PurchaseResult result;
            try {
                billing.consumePurchase(context, purchase);
                result = new PurchaseResult("Successful consume of sku " + purchase.sku, 0);
            } catch (BillingException e) {
                // A failed consume yields the result carried by BillingException.
                result = e.result;
            }
            PurchaseResult finalResult = result;
            mainHandler.post(() -> callback.onConsumeFinished(purchase, finalResult));
        });
    }

    public final void launchPurchaseFlow(Activity activity, String sku, Dispatcher listener, String payload) {
        // Runs on the caller's thread, not the worker; without setup it throws
        // IllegalStateException, which PurchaseFlowTask catches.
        checkSetUp().launchPurchaseFlow(context, activity, sku, listener, payload);
    }
}
