/*
 * Deferred remote call whose methodId picks a target and proxy pair: 0 uses a ListenerTarget with
 * a ClientProxy, and any other value uses a CallbackTarget with a CallbackProxy. invoke does
 * nothing while the target's listener or callback is null. Otherwise it sends transaction 1 with
 * fresh data through the proxy, and a RemoteException is logged rather than thrown.
 */
package app.core;

import android.os.RemoteException;

public final class RemoteCallRunnable implements PendingCall {
    public final ProxyBase host;
    public final RemoteTarget target;
    public final int methodId;

    public RemoteCallRunnable(RemoteTarget target, ProxyBase proxyBase, int i) {
        this.methodId = i;
        this.target = target;
        this.host = proxyBase;
    }

    @Override
    public final void invoke() {
        switch (methodId) {
            case 0:
                if (((ListenerTarget) this.target).listener != null) {
                    try {
                        // Keeps the RemoteException handler valid for the remote call
                        if (false) {
                            throw (RemoteException) null;
                        }
                        ProxyBase proxyBase = (ClientProxy) this.host;
                        proxyBase.transact(proxyBase.obtainData(), 1);
                    } catch (RemoteException e) {
                        FontProvider.logError("#007 Could not call remote method.", e);
                    }
                }
                return;
            default:
                if (((CallbackTarget) this.target).callback != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        ProxyBase proxyBase2 = (CallbackProxy) this.host;
                        proxyBase2.transact(proxyBase2.obtainData(), 1);
                    } catch (RemoteException e2) {
                        FontProvider.logError("#007 Could not call remote method.", e2);
                    }
                }
                return;
        }
    }
}
