/*
 * Static pass-throughs to the Bundle getters that take an expected class, so callers read
 * serializable and parcelable values, lists, arrays and sparse arrays from a bundle by key with a
 * type check.
 */
package app.core;

import android.os.Bundle;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BundleCompatHelper {
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, Class<T> c) {
        return bundle.getSerializable(key, c);
    }

    public static <T> T getParcelable(Bundle bundle, String key, Class<T> c) {
        return bundle.getParcelable(key, c);
    }

    /**
     * The element class may be a subtype of T, so a list of subclass items comes back typed as the
     * wider T.
     */
    public static <T> ArrayList<T> getParcelableArrayList(Bundle bundle, String key, Class<? extends T> c) {
        return bundle.getParcelableArrayList(key, c);
    }

    public static <T> T[] getParcelableArray(Bundle bundle, String key, Class<T> c) {
        return bundle.getParcelableArray(key, c);
    }

    public static <T> SparseArray<T> getSparseParcelableArray(Bundle bundle, String key, Class<? extends T> c) {
        return bundle.getSparseParcelableArray(key, c);
    }
}
