/*
 * Server side of a Binder interface: onTransact maps each incoming transaction code from 1 to 9 to
 * work for a NativeAdViewDelegate, which subclasses implement. Cases that take arguments read them
 * from the request parcel in a fixed order, then call ParcelHelper.finishRead, and only then act.
 * Every handled case writes the no-exception header to the reply and returns true. Other codes
 * return false.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class NativeAdViewDelegateStub extends BinderStub implements NativeAdViewDelegate {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public NativeAdViewDelegateStub() {
    super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
  }

  @Override
  public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
    String name;
    MediaContentInterface wrap;
    ObjectWrapper wrapper;
    switch (i) {
      case 1:
        name = parcel.readString();
        wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.finishRead(parcel);
        setAssetView(name, wrapper);
        parcel2.writeNoException();
        break;
      case 2:
        name = parcel.readString();
        ParcelHelper.finishRead(parcel);
        wrapper = getAssetView(name);
        // The no-exception header must come before the returned interface, because the caller
        // reads the reply in that order.
        parcel2.writeNoException();
        ParcelHelper.writeInterface(parcel2, wrapper);
        break;
      case 3:
        wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.finishRead(parcel);
        setNativeAd(wrapper);
        parcel2.writeNoException();
        break;
      case 4:
        destroy();
        parcel2.writeNoException();
        break;
      case 5:
        ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        parcel.readInt();
        ParcelHelper.finishRead(parcel);
        parcel2.writeNoException();
        break;
      case 6:
        wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.finishRead(parcel);
        registerClickView(wrapper);
        parcel2.writeNoException();
        break;
      case 7:
        wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.finishRead(parcel);
        registerTouchView(wrapper);
        parcel2.writeNoException();
        break;
      case 8:
        IBinder readStrongBinder = parcel.readStrongBinder();
        // A null binder stays null, so setMediaContent receives null rather than a proxy.
        if (readStrongBinder == null) {
          wrap = null;
        } else {
          // When the binder is a local object in this process, queryLocalInterface returns it and
          // it is used directly. Otherwise calls go through a MediaContentProxy that wraps the
          // remote binder.
          IInterface queryLocalInterface =
              readStrongBinder.queryLocalInterface(
                  "com.google.android.gms.ads.internal.formats.client.IMediaContent");
          wrap =
              queryLocalInterface instanceof MediaContentInterface
                  ? (MediaContentInterface) queryLocalInterface
                  : new MediaContentProxy(readStrongBinder);
        }
        ParcelHelper.finishRead(parcel);
        setMediaContent(wrap);
        parcel2.writeNoException();
        break;
      case 9:
        wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.finishRead(parcel);
        registerMediaView(wrapper);
        parcel2.writeNoException();
        break;
      default:
        // False tells the Binder framework this code was not handled here.
        return false;
    }
    return true;
  }
}
