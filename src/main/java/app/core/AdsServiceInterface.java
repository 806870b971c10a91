/*
 * Marker binder interface that adds no methods to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface AdsServiceInterface extends IInterface {
}
