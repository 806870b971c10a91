/*
 * Binder base that routes incoming transactions according to which constructor built it. The
 * no-arg constructor sets transactMode to 0: the instance must then also be a SignInCallbacks, and
 * known codes are unmarshalled here. The descriptor constructor sets mode 1 and registers the
 * descriptor. In that mode, every code that passes the interface check goes to dispatchUnhandled
 * for subclasses to override. Among the handled codes, only code 8 acts on its data, by posting
 * work to the callbacks' handler.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class BinderStub extends Binder implements IInterface {
    public final int transactMode;

    public BinderStub(String descriptor) {
        super();
        this.transactMode = 1;
        // attachInterface makes queryLocalInterface return this object for the descriptor, so
        // in-process callers get it directly without marshalling.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        int transactMode = this.transactMode;
        return this;
    }

    /**
     * Hook for mode 1, called after the interface check has passed. Returning false tells Binder
     * the code was not handled.
     */
    public boolean dispatchUnhandled(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int transactMode = this.transactMode;
        switch (transactMode) {
            case 0:
                // Codes above 0x00ffffff (LAST_CALL_TRANSACTION) are system transactions, so
                // Binder's own handler gets them first. Only application codes must carry the
                // interface token, and enforceInterface throws SecurityException when the token
                // doesn't match.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // This cast throws ClassCastException if a mode-0 instance does not also implement
                // SignInCallbacks.
                SignInCallbacks callbacks = (SignInCallbacks) this;
                switch (code) {
                    case 3:
                        // Each case reads its parcelables in the order the sender wrote them and
                        // then calls finishRead; reading them in a different order would misread
                        // the parcel.
                        ParcelUtil.readTyped(data, SignInConnectionResult.CREATOR);
                        ParcelUtil.readTyped(data, ConnectionDetails.CREATOR);
                        ParcelUtil.finishRead(data);
                        break;
                    case 4:
                        ParcelUtil.readTyped(data, Status.CREATOR);
                        ParcelUtil.finishRead(data);
                        break;
                    case 6:
                        ParcelUtil.readTyped(data, Status.CREATOR);
                        ParcelUtil.finishRead(data);
                        break;
                    case 7:
                        ParcelUtil.readTyped(data, Status.CREATOR);
                        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelUtil.readTyped(data, GoogleSignInAccount.CREATOR);
                        ParcelUtil.finishRead(data);
                        break;
                    case 8:
                        SignInReply signInReply = (SignInReply) ParcelUtil.readTyped(data, SignInReply.CREATOR);
                        ParcelUtil.finishRead(data);
                        // The sign-in reply is posted to the callbacks' handler, so the
                        // TaskRunnable runs on that handler's looper rather than on the binder
                        // thread.
                        TaskRunnable task = new TaskRunnable(13, callbacks, signInReply, false);
                        callbacks.handler.post(task);
                        break;
                    case 9:
                        CallbackPayload payload = (CallbackPayload) ParcelUtil.readTyped(data, CallbackPayload.CREATOR);
                        ParcelUtil.finishRead(data);
                        break;
                    // Unknown codes return false without writing a reply, so the transaction is
                    // reported as unhandled.
                    default:
                        return false;
                }
                // Writes the no-exception header that the calling side reads before any result.
                reply.writeNoException();
                return true;
            default:
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return dispatchUnhandled(code, data, reply);
        }
    }

    /**
     * Mode 0 constructor; unlike the descriptor constructor, it calls no attachInterface here.
     */
    public BinderStub() {
        super();
        this.transactMode = 0;
    }
}
