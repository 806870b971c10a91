// Stand-in for outside code that can't be had here (see the class comment below).
package ir.mservices.market;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ir.myket.billingclient.util.ProxyBillingActivity;

/**
 * Stand-in for the market app's in-app billing service (another app on a device, which can't be
 * had here), bound with the action {@link #BIND}. It answers the binder transactions the app's
 * billing proxy sends, in the proxy's parcel layouts (interface token, API version 3, then the
 * arguments; the reply is the exception header, then an int or a presence flag and a Bundle):
 * 1 isBillingSupported, 3 getBuyIntent (a PendingIntent for ProxyBillingActivity), 4 getPurchases,
 * 5 consumePurchase, 7 the purchase config (no V2 buy intents). Nothing is paid by default: the
 * market holds no purchases unless a test's own call to {@link #recordPurchase(String, String)}
 * (or a paid answer of ProxyBillingActivity, which has the same rule) put one there; it stays
 * owned until consumed. It makes and holds no key and signs nothing: the signature given is
 * passed on as it is, and the app checks it itself.
 */
public class InAppBillingServiceStandIn extends Service {
    public static final String BIND = "ir.mservices.market.InAppBillingService.BIND";
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Owned, not yet consumed purchases: {purchase data, signature, sku, token}. */
    private static final ArrayList<String[]> owned = new ArrayList<>();

    /** Test hook: the market holds this purchase (data and signature as given) until consumed. */
    public static synchronized void recordPurchase(String purchaseData, String dataSignature) {
        String sku;
        String token;
        try {
            JSONObject json = new JSONObject(purchaseData);
            sku = json.optString("productId");
            token = json.optString("token", json.optString("purchaseToken"));
        } catch (JSONException | NullPointerException e) {
            sku = "";
            token = "";
        }
        for (int i = owned.size() - 1; i >= 0; i--) {
            if (!token.isEmpty() && token.equals(owned.get(i)[3])) owned.remove(i);
        }
        owned.add(new String[]{purchaseData, dataSignature, sku, token});
    }

    /** The owned purchases of the given type: all are "inapp" items. */
    private static synchronized Bundle purchases(String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] p : "inapp".equals(type) ? owned : new ArrayList<String[]>()) {
            data.add(p[0]);
            signatures.add(p[1]);
            skus.add(p[2]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static synchronized boolean isOwned(String sku) {
        for (String[] p : owned) {
            if (p[2].equals(sku)) return true;
        }
        return false;
    }

    /** 0 when the purchase with this token was owned and is now consumed, else 8 (not owned). */
    private static synchronized int consume(String token) {
        for (int i = 0; i < owned.size(); i++) {
            if (token != null && !token.isEmpty() && token.equals(owned.get(i)[3])) {
                owned.remove(i);
                return 0;
            }
        }
        return 8;
    }

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 7 || code == 2 || code == 6) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            int apiVersion = data.readInt();
            Bundle bundle = null;
            int result = 0;
            switch (code) {
                case 1: {
                    data.readString();
                    String type = data.readString();
                    result = apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
                    break;
                }
                case 3: {
                    String packageName = data.readString();
                    String sku = data.readString();
                    String type = data.readString();
                    bundle = new Bundle();
                    if (!"inapp".equals(type) || sku == null || sku.isEmpty()) {
                        bundle.putInt("RESPONSE_CODE", 5);
                    } else if (isOwned(sku)) {
                        bundle.putInt("RESPONSE_CODE", 7);
                    } else {
                        Intent intent = new Intent().setClassName(packageName, ProxyBillingActivity.class.getName());
                        bundle.putInt("RESPONSE_CODE", 0);
                        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingServiceStandIn.this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                    }
                    break;
                }
                case 4: {
                    data.readString();
                    bundle = purchases(data.readString());
                    break;
                }
                case 5: {
                    data.readString();
                    result = consume(data.readString());
                    break;
                }
                case 7: {
                    bundle = new Bundle();
                    bundle.putBoolean("INTENT_V2_SUPPORT", false);
                    break;
                }
            }
            reply.writeNoException();
            if (code == 1 || code == 5) {
                reply.writeInt(result);
            } else {
                reply.writeInt(1);
                bundle.writeToParcel(reply, 0);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
