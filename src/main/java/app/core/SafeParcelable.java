/*
 * A parcelable contract that also carries a fixed marker string constant.
 */
package app.core;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
    String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
