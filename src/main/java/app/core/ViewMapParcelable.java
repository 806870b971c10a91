/*
 * Carries a View and a Map across a Parcel as binder-wrapped objects. The constructor unwraps each
 * IBinder back to its object, and writeToParcel wraps them again. The view is written as field 1
 * and the extras as field 2.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Map;

public final class ViewMapParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<ViewMapParcelable> CREATOR = new ParcelCreator(28);
    public final View native_mapView;
    public final Map extras;

    public ViewMapParcelable(IBinder native_view, IBinder native_extras) {
        this.native_mapView = (View) BinderWrapper.unwrap(BinderWrapper.fromBinder(native_view));
        this.extras = (Map) BinderWrapper.unwrap(BinderWrapper.fromBinder(native_extras));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The header opened here is closed by finishObjectHeader with the returned origin, so both
        // fields must be written between the two calls.
        int origin = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeBinder(dest, 1, new BinderWrapper(this.native_mapView));
        ParcelWriter.writeBinder(dest, 2, new BinderWrapper(this.extras));
        ParcelWriter.finishObjectHeader(dest, origin);
    }
}
