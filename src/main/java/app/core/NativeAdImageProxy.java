/*
 * Client-side binder proxy for a remote image object. Each getter builds a request with
 * obtainRequest, sends it through transact with its own transaction code from 1 to 5, and reads
 * one value from the reply. The Uri, scale, width and height getters recycle the reply themselves;
 * getImage hands its reply to MediaContentFactory.fromParcel.
 */
package app.core;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;

public final class NativeAdImageProxy extends ProxyBase implements NativeAdImage {
    public NativeAdImageProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage", 2);
    }

    @Override
    public final Uri getUri() {
        Parcel parcel = transact(obtainRequest(), 2);
        // The value is read before recycle, because a recycled Parcel goes back to the pool and
        // must not be read again.
        Uri uri = (Uri) ParcelUtil.readParcelable(parcel, Uri.CREATOR);
        parcel.recycle();
        return uri;
    }

    @Override
    public final MediaContentHandle getImage() {
        return MediaContentFactory.fromParcel(transact(obtainRequest(), 1));
    }

    @Override
    public final double getScale() {
        Parcel parcel = transact(obtainRequest(), 3);
        double readDouble = parcel.readDouble();
        parcel.recycle();
        return readDouble;
    }

    @Override
    public final int getWidth() {
        Parcel parcel = transact(obtainRequest(), 4);
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final int getHeight() {
        Parcel parcel = transact(obtainRequest(), 5);
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }
}
