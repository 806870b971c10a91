/*
 * Binder proxy that passes its binder, descriptor string and int code to ProxyBase.
 */
package app.core;

import android.os.IBinder;

public final class RemoteBinder extends ProxyBase {
    public RemoteBinder(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
