/*
 * Client-side binder proxy that sends a metadata request and a callback binder as transaction 2
 * and wraps the returned binder as a MetadataListener.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteCallProxy extends BinderProxy {
  public final MetadataListener fetchMetadata(MetadataCallback callback, MetadataRequest request) throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    data.writeStrongBinder(callback);
    // marks the request as non-null
    data.writeInt(1);
    request.writeToParcel(data, 0);

    Parcel reply = Parcel.obtain();
    try {
      remote.transact(2, data, reply, 0);
      // Rethrows any exception the remote side wrote into the reply before the result is read.
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      // data is recycled on every path out of the try; reply is recycled in the catch when a
      // RuntimeException escapes, otherwise after the listener is read.
      data.recycle();
    }
    MetadataListener listener = MetadataCallback.asInterface(reply.readStrongBinder());
    reply.recycle();
    return listener;
  }

  public RemoteCallProxy(IBinder remote, String descriptor, int version) {
    super(remote, descriptor, version);
  }
}
