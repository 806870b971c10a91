/*
 * Abstract base for remote calls that carry an int code fixed at construction, with methods
 * subclasses implement for checking, running and reporting each call.
 */
package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class RemoteCallback {
    public final int code;

    public RemoteCallback(int i) {
        this.code = i;
    }

    public static Status fromRemoteException(RemoteException remoteException) {
        // Builds a Status with code 19 whose message is the exception's simple class name, a colon
        // and its localized message, e.g. "DeadObjectException: null" when no message is set.
        String message = remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage();
        return new Status(19, message, null, null);
    }

    public abstract FeatureInfo[] buildFeatures(ClientConnection request);

    public abstract boolean onCheck(ClientConnection request);

    public abstract void onResult(Status status);

    public abstract void execute(ClientConnection request) throws DeadObjectException;

    public abstract void onCallback(ResultHolder result, boolean succeeded);

    public abstract void onException(RuntimeException runtimeException);
}
