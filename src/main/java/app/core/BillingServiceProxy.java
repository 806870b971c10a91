/*
 * Client-side binder proxy that sends calls to a remote in-app billing service through the IBinder
 * held in remote. Each call obtains a request Parcel and a reply Parcel, writes the service's
 * interface token and the value 3, adds its own arguments and transacts with a fixed code. It then
 * rethrows any remote exception through readException, decodes the reply, and recycles both
 * parcels in finally, even when the call fails. remote must be set before any call, or the
 * transact line throws.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BillingServiceProxy implements RemoteServiceInterface {
   public IBinder remote;

   public final Bundle getFeatures() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
         data.writeInt(3);
         this.remote.transact(7, data, reply, 0);
         reply.readException();
         // The reply holds a presence flag ahead of the Bundle; a zero flag means the service
         // returned no Bundle, so null is returned.
         return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public final int isBillingSupported(String packageName, String type) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
         data.writeInt(3);
         data.writeString(packageName);
         data.writeString(type);
         this.remote.transact(1, data, reply, 0);
         reply.readException();
         // The raw response code is returned unchanged; BillingSetupListener treats 0 as success.
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   /**
    * Transaction code 5 carries the package name and the purchase token and returns the service's
    * response code as is.
    */
   public final int consumePurchase(String packageName, String purchaseToken) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
         data.writeInt(3);
         data.writeString(packageName);
         data.writeString(purchaseToken);
         this.remote.transact(5, data, reply, 0);
         reply.readException();
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
