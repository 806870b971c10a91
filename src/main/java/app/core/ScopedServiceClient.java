/*
 * Base for clients of a remote service that carry a set of scopes from their config. The
 * constructor passes the connection supervisor, the availability checker and the checked connect
 * and failure listeners to the superclass, then keeps the config's scope set. The client reports
 * no account. It exposes its scopes when asked directly, but through getScopesIfSignedIn only when
 * requiresAccount is true.
 */
package app.core;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public abstract class ScopedServiceClient extends RemoteServiceClient implements ClientApi {
    public final Set scopes;

    public ScopedServiceClient(Context context, Looper looper, int serviceId, ClientConfig config, ConnectedListener connectedListener, ConnectFailureListener failureListener) {
        super(context, looper, ConnectionSupervisor.getInstance(context), AvailabilityChecker.INSTANCE, serviceId, new ConfigLoader(checkedListener(connectedListener), 28), new DecorViewHolder(checkedListener(failureListener), 26), (String) config.clientName);
        Set set = (Set) config.scopes;
        for (Scope scope : (Set<Scope>) set) {
            if (!set.contains(scope)) {
                Logger2.fail("Expanding scopes is not permitted, use implied scopes instead");
                throw null;
            }
        }
        // The config's set is stored as is, not copied, so later changes to it show through
        // getScopesSet.
        this.scopes = set;
    }

    private static <T> T checkedListener(T listener) {
        NullChecks.checkNotNull(listener);
        return listener;
    }

    @Override
    public final Account getAccount() {
        return null;
    }

    @Override
    public final Set getScopesSet() {
        return this.scopes;
    }

    @Override
    public final Set getScopesIfSignedIn() {
        if (requiresAccount()) {
            return this.scopes;
        }
        // Collections.EMPTY_SET is the shared immutable empty set, so callers must not add to it.
        return Collections.EMPTY_SET;
    }
}
