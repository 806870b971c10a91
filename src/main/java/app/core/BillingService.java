/*
 * Binder marker interface for the billing service; it declares no methods of its own.
 */
package app.core;

import android.os.IInterface;

public interface BillingService extends IInterface {
}
