package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.json.JSONException;

/**
 * The result receiver a BillingSession hands to the market's proxy activity. The answer is read on
 * the handler's thread (the main thread) and goes to the session's listener: paid only when the
 * market says so and the purchase data carries a valid signature for the session's key.
 */
public final class ServiceHandler extends ResultReceiver {
    public final BillingSession session;

    public ServiceHandler(BillingSession session, Handler handler) {
        super(handler);
        this.session = session;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle bundle) {
        BillingSession session = this.session;
        PurchaseResult result;
        PurchaseInfo purchase = null;
        int response = bundle == null ? -1002 : session.getResponseCodeFromBundle(bundle);
        if (resultCode == Activity.RESULT_OK && response == 0) {
            String purchaseData = bundle.getString("INAPP_PURCHASE_DATA");
            String dataSignature = bundle.getString("INAPP_DATA_SIGNATURE");
            session.purchaseData = purchaseData;
            if (purchaseData == null || dataSignature == null) {
                result = new PurchaseResult("IAB returned null purchaseData or dataSignature", -1008);
            } else {
                try {
                    purchase = new PurchaseInfo("inapp", purchaseData, dataSignature);
                    // The session's last constructor argument is the market's public key.
                    if (ResponseLogger.verifySignature(session.developerPayload, purchaseData, dataSignature)) {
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
            result = new PurchaseResult("Unknown purchase response.", -1006);
        }
        MultiTypeHolder listener = session.listener;
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
    }
}
