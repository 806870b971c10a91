/*
 * Binder proxy fixed to one remote interface descriptor; it passes the binder, that descriptor
 * string and the code 2 to ProxyBase.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class MediationInterscrollerAdProxy extends ProxyBase implements IInterface {
    public MediationInterscrollerAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd", 2);
    }
}
