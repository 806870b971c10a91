package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;

import org.json.JSONException;

/**
 * The market billing connection behind ResponseLogger: one purchase flow at a time, whose answer
 * comes back through {@link #receiver} from the market's proxy activity. A purchase counts as
 * paid only when the market says so and its data carries a valid signature for signatureKey.
 */
public abstract class BaseBillingHelper {
    public final ItemProcessor processor;
    public final String marketId;
    public final String bindAddress;
    public final String signatureKey;
    public boolean initialized = false;
    public boolean disposed = false;
    /** The listener of the running purchase flow and the item type it buys. */
    public Dispatcher dispatcher;
    public String purchaseType;

    /** Answers of the proxy activity, read on the main thread. */
    public final ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle result) {
            deliverPurchase(resultCode, result);
        }
    };

    public BaseBillingHelper(ItemProcessor processor, String marketId, String bindAddress, String signatureKey) {
        this.processor = processor;
        this.marketId = marketId;
        this.bindAddress = bindAddress;
        this.signatureKey = signatureKey;
    }

    /** A missing code reads as 0 (OK); a Long is narrowed; any other type is an error. */
    public final int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? Integer.valueOf(-1002) : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        BillingLog.warn("Unexpected type for bundle response code: " + code.getClass().getName());
        return -1002;
    }

    /** Ends the purchase flow and tells its listener: paid only with a verified signature. */
    public final void deliverPurchase(int resultCode, Bundle bundle) {
        endAsyncOperation();
        Dispatcher listener = this.dispatcher;
        PurchaseResult result;
        PurchaseInfo purchase = null;
        int response = getResponseCode(bundle);
        if (resultCode == Activity.RESULT_OK && response == 0) {
            String purchaseData = bundle.getString("INAPP_PURCHASE_DATA");
            String dataSignature = bundle.getString("INAPP_DATA_SIGNATURE");
            if (purchaseData == null || dataSignature == null) {
                result = new PurchaseResult("IAB returned null purchaseData or dataSignature", -1008);
            } else {
                try {
                    purchase = new PurchaseInfo(purchaseType, purchaseData, dataSignature);
                    if (ResponseLogger.verifySignature(signatureKey, purchaseData, dataSignature)) {
                        result = new PurchaseResult("Success", 0);
                    } else {
                        result = new PurchaseResult("Signature verification failed for sku " + purchase.sku, -1003);
                    }
                } catch (JSONException e) {
                    purchase = null;
                    result = new PurchaseResult("Failed to parse purchase data.", -1002);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new PurchaseResult("Problem purchasing item.", response);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new PurchaseResult("User canceled.", -1005);
        } else {
            ResponseLogger.logError(response);
            result = new PurchaseResult("Unknown purchase response.", -1006);
        }
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
    }

    public abstract void consumePurchase(Context context, PurchaseInfo info) throws BillingException;

    public abstract Bundle getSkuDetails(Bundle skuBundle, String packageName) throws RemoteException;

    public abstract void startAsyncOperation(String operationName);

    public abstract void endAsyncOperation();

    public abstract void dispose(Context context);

    public abstract void isBillingSupported(String packageName, BillingSupportListener listener);

    public abstract Bundle getPurchases(String packageName, String continuationToken) throws RemoteException;

    public abstract void launchPurchaseFlow(Context context, Activity activity, String sku, Dispatcher dispatcher, String extraData);
}
