/*
 * Binder proxy for ResponseObserver: notifyCallback writes the ResponseInfoParcel into a parcel
 * from obtainParcel and sends it as transaction code 4 through BinderProxy.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class ObserverProxy extends BinderProxy implements ResponseObserver {
   @Override
   public final void notifyCallback(ResponseInfoParcel info) {
      Parcel data = this.obtainParcel();
      ParcelHelper.writeParcelable(data, info);
      this.sendTransaction(data, 4);
   }

   public ObserverProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
