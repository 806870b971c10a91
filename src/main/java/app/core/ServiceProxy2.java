/*
 * Generic binder proxy that passes a caller-chosen binder, interface descriptor and code straight
 * to ProxyBase.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceProxy2 extends ProxyBase implements IInterface {
    public ServiceProxy2(IBinder binder, String interfaceName, int code) {
        super(binder, interfaceName, code);
    }
}
