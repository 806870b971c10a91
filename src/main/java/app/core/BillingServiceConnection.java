package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The binding to the market's billing service: once bound, the billing connection talks to it
 * through a BillingServiceProxy and the listener goes on with the setup.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final InAppBilling billing;
    public final ServiceListener listener;

    public BillingServiceConnection(InAppBilling billing, ServiceListener listener) {
        this.billing = billing;
        this.listener = listener;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        InAppBilling billing = this.billing;
        if (billing.disposed) {
            return;
        }
        BillingServiceProxy proxy = new BillingServiceProxy();
        proxy.remote = service;
        billing.service = proxy;
        billing.initialized = true;
        listener.connected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        billing.service = null;
    }
}
