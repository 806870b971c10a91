/*
 * Listens for telephony display info changes and maps the override network type to a code.
 * Override types 3, 4 and 5 give 10, and any other type gives 5. Mode 0 passes the code to the
 * target's NetworkTypeTracker.updateNetworkType. Any other mode passes it to the static
 * NetworkStateMonitor.updateNetworkType with the target.
 */
package app.core;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final int mode;
    public final Object target;

    public DisplayInfoCallback(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        boolean z;
        int offlineWww;
        switch (this.mode) {
            case 0:
                // In the platform's TelephonyDisplayInfo constants, override types 3 to 5 are the
                // NR (5G) overrides.
                switch (telephonyDisplayInfo.getOverrideNetworkType()) {
                    case 3:
                    case 4:
                    case 5:
                        z = true;
                        break;
                    default:
                        z = false;
                }
                ((NetworkTypeTracker) this.target).updateNetworkType(z ? 10 : 5);
                return;
            default:
                switch (telephonyDisplayInfo.getOverrideNetworkType()) {
                    case 3:
                    case 4:
                    case 5:
                        offlineWww = 1;
                        break;
                    default:
                        offlineWww = 0;
                }
                NetworkStateMonitor.updateNetworkType((NetworkStateMonitor) this.target, offlineWww != 0 ? 10 : 5);
                return;
        }
    }
}
