package app.core;

import android.app.Activity;

/**
 * Tells whether an item was bought with coins. The answer comes only from the secure wallet
 * store, where a paid download records the item key as "true"; a missing store or any other value
 * counts as not bought. onChange runs when a screen should redraw after a purchase.
 */
public class PurchaseChecker {
    public final Activity host;
    public final Runnable onChange;

    public PurchaseChecker(Activity host, Runnable onChange) {
        this.host = host;
        this.onChange = onChange;
    }

    public static boolean isPurchased(SecureCoinStore store, String key) {
        if (store == null || key == null) {
            return false;
        }
        try {
            return !store.isCompromised() && Boolean.parseBoolean(store.getSecureValue(key));
        } catch (Exception e) {
            return false;
        }
    }

    public final void notifyChanged() {
        Runnable task = onChange;
        if (task != null) {
            host.runOnUiThread(task);
        }
    }
}
