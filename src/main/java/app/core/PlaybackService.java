/*
 * Binder interface with one call, stopPlayback, which may throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlaybackService extends IInterface {
  void stopPlayback() throws RemoteException;
}
