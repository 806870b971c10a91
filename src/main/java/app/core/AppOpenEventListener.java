/*
 * Forwards connection outcomes to the owner's connectionProgress: onEvent reports the result it
 * receives, and onEventHandled reports the fixed UlpAmM.ofV value and returns true.
 */
package app.core;

import android.os.Bundle;

public final class AppOpenEventListener extends d82 {

    public final RemoteServiceClient owner;

    public AppOpenEventListener(RemoteServiceClient owner, int connectionStatusCode, Bundle bundle) {
        super(owner, connectionStatusCode, bundle);
        this.owner = owner;
    }

    @Override
    public final void onEvent(UlpAmM connectionResult) {
        this.owner.connectionProgress.reportResult(connectionResult);
        System.currentTimeMillis();
    }

    @Override
    public final boolean onEventHandled() {
        this.owner.connectionProgress.reportResult(UlpAmM.ofV);
        return true;
    }
}
