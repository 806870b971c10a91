/*
 * Records a purchase outcome in the "PurchasePrefs" preferences as a message plus a success or
 * error type, using target as a BillingClient, and clears its in-progress flag on every path.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.top.Ps2Games.R;

public final class Dispatcher {

	public int kind;
	public Object target;

	public Dispatcher(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	public final void onPurchaseFinished(PurchaseResult skBillingResult, PurchaseInfo skPurchase) {
		// Throws ClassCastException unless target is a BillingClient; kind is not checked.
		BillingClient client = (BillingClient) this.target;
		SharedPreferences.Editor edit = client.context.getSharedPreferences("PurchasePrefs", 0).edit();
		
		boolean isSuccess = skBillingResult.responseCode == 0;
		Context context = client.context;
		
		if (isSuccess && skPurchase != null) {
			// A pending purchase returns early, writing nothing to preferences.
			if (client.markPending(skPurchase)) {
				client.purchaseInProgress = false;
				return;
			}
			
			String sku = skPurchase.sku;
			int indexOf = client.skuList.indexOf(sku);
			
			// The sku's position in skuList picks the subscriptionList entry to match, so both
			// lists must stay aligned; an unknown sku (-1) is an error.
			if (indexOf != -1 && BillingClient.tokenMatches(skPurchase, (String) client.subscriptionList.get(indexOf))) {
				client.tokenStore.storeSecure(sku, String.valueOf(true));
				edit.putString("purchase_result", context.getString(R.string.yesFailure));
				edit.putString("purchase_result_type", "success");
				client.verifying = true;
				client.verifyPurchase(skPurchase, sku);
			} else {
				edit.putString("purchase_result", context.getString(R.string.DeveloperPayload));
				edit.putString("purchase_result_type", "error");
			}
			
			edit.apply();
			client.purchaseInProgress = false;
		} else {
			// Reached on any nonzero response code or a null purchase.
			edit.putString("purchase_result", context.getString(R.string.noFailure));
			edit.putString("purchase_result_type", "error");
			edit.apply();
			client.purchaseInProgress = false;
		}
	}
}
