/*
 * Binder stub that accepts one Bundle through transaction code 1, stores it and wakes a thread
 * blocked in awaitBundle. The holder and the received flag are shared between the binder thread
 * and the waiter, and both are guarded by the holder's monitor. received is never cleared, so once
 * a bundle arrives every later await returns at once.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleReceiver extends BinderStub implements BundleListener {

    public final AtomicReference bundleHolder = new AtomicReference();
    public boolean received;

    public BundleReceiver() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    /**
     * Returns null when the bundle is null or has no "r" entry; a value of another type makes the
     * cast throw ClassCastException.
     */
    public static final Object extractValue(Bundle bundle, Class clazz) {
        if (bundle != null) {
            Object value = bundle.get("r");
            if (value != null) {
                return clazz.cast(value);
            }
        }
        return null;
    }

    public final Bundle awaitBundle(long timeoutMs) {
        AtomicReference atomic = this.bundleHolder;
        synchronized (atomic) {
            // Skipping the wait when a bundle has already arrived stops a late caller from
            // blocking for the full timeout; a timeout without delivery returns whatever the
            // holder contains, null at first.
            if (!this.received) {
                try {
                    atomic.wait(timeoutMs);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return (Bundle) this.bundleHolder.get();
        }
    }

    @Override
    public final void onBundle(Bundle bundle) {
        AtomicReference atomic = this.bundleHolder;
        synchronized (atomic) {
            try {
                atomic.set(bundle);
                this.received = true;
            } finally {
                // Notifying in finally wakes the waiter even if storing the bundle throws.
                atomic.notify();
            }
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Any code other than 1 returns false, so the base class is not told the call was handled.
        if (code == 1) {
            Bundle bundle = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
            ParcelUtil.enforceNoDataAvail(data);
            onBundle(bundle);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
