/*
 * Binder proxy for the rewarded video ad listener descriptor. It adds no methods and passes the
 * binder, the descriptor and the value 2 to ProxyBase.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class RewardedListenerProxy extends ProxyBase implements IInterface {
    public RewardedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener", 2);
    }
}
