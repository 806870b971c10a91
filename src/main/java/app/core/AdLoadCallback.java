/*
 * Captures the arguments of one load so they can be supplied later: a_4 passes the stored context,
 * placementId, channelId, adProvider and loadType to v0.a, together with its own argument.
 */
package app.core;

import android.content.Context;

import com.adivery.sdk.bc;
import com.adivery.sdk.u;
import com.adivery.sdk.v0;

public final class AdLoadCallback implements bc {
    public final Context context;
    public final String placementId;
    public final String channelId;
    public final u adProvider;
    public final int loadType;

    public AdLoadCallback(Context context, u adProvider, String placementId, String channelId, int loadType) {
        this.context = context;
        this.placementId = placementId;
        this.channelId = channelId;
        this.adProvider = adProvider;
        this.loadType = loadType;
    }

    /**
     * The argument must be null or a Void or the cast throws; whatever v0.a returns is passed back
     * unchanged.
     */
    @Override
    public final Object a_4(Object obj) {
        return v0.a(this.context, this.placementId, this.channelId, this.adProvider, this.loadType, (Void) obj);
    }
}
