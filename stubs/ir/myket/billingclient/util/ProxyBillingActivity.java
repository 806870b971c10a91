// Stand-in for outside code that can't be had here (see the class comment below).
package ir.myket.billingclient.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import ir.mservices.market.InAppBillingServiceStandIn;

/**
 * Stand-in for the Myket billing library's proxy activity (outside code that can't be had here).
 * The store can't be reached, so it answers every purchase as not paid (RESULT_CANCELED,
 * RESPONSE_CODE 1 = user canceled) to the "billing_receiver" it is given, unless a test's own
 * call to {@link #recordPurchase(String, String)} set a purchase for the next answer; a purchase
 * answered paid is then held by the billing service stand-in until consumed, as the store does.
 */
public class ProxyBillingActivity extends Activity {
    private static String pendingData;
    private static String pendingSignature;

    /** Test hook: the next purchase flow answers paid with this purchase data and signature. */
    public static synchronized void recordPurchase(String purchaseData, String dataSignature) {
        pendingData = purchaseData;
        pendingSignature = dataSignature;
    }

    private static synchronized String[] takePurchase() {
        String[] p = pendingData == null ? null : new String[]{pendingData, pendingSignature};
        pendingData = null;
        pendingSignature = null;
        return p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("billing_receiver");
        Bundle result = new Bundle();
        String[] purchase = takePurchase();
        int resultCode;
        if (purchase != null) {
            resultCode = RESULT_OK;
            result.putInt("RESPONSE_CODE", 0);
            result.putString("INAPP_PURCHASE_DATA", purchase[0]);
            result.putString("INAPP_DATA_SIGNATURE", purchase[1]);
            InAppBillingServiceStandIn.recordPurchase(purchase[0], purchase[1]);
        } else {
            resultCode = RESULT_CANCELED;
            result.putInt("RESPONSE_CODE", 1);
        }
        if (receiver != null) {
            receiver.send(resultCode, result);
        }
        finish();
    }
}
