/*
 * Manages one API client on a HandlerHolder's handler thread. It queues ApiCalls while the client
 * is disconnected, connects after checking a cached availability code, and runs calls once
 * connected. On failure or loss it either fails queued calls or schedules retries. Client
 * callbacks arriving on other threads are reposted to the handler, and most methods assert with
 * Preconditions.checkHandlerThread that they run there. Timeouts and retries are delayed handler
 * messages keyed by clientKey or a FeatureKey: 9 and 11 after a lost connection, 12 for
 * keep-alive, 15 and 16 for missing features, and 19 for re-auth.
 */
package app.core;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

public final class ServiceWrapper implements ConnectionListener, ConnectionFailedListener {
    public final ClientInterface client;
    public final HandlerHolder manager;
    public final ClientKey clientKey;
    /**
     * ApiCalls waiting for a connection or a missing feature. A call leaves this list only when
     * runApiCall returns true in flushQueue or when finishPending completes it.
     */
    public final LinkedList queue;
    public final StatusTracker statusTracker;
    public final int clientIndex;
    public final SignInHelper signInHelper;
    public final HashSet pendingSet;
    public final HashMap pendingResults;
    /**
     * FeatureKeys whose feature timeouts are scheduled. runApiCall adds each key once, and on a
     * repeat it only pushes back that key's message 15.
     */
    public final ArrayList pendingChecks;
    /**
     * Failure kept when it arrived with no queued calls. If it has a nonzero code and a
     * resolution, enqueue replays it through handleConnectionFailure instead of connecting again.
     * It is cleared on each new failure, loss or connection.
     */
    public ConnectionResult lastError;
    public int retryCount;
    /**
     * Set on a lost connection or on error code 18. While it is set, a failure with queued calls
     * schedules message 9 after 5 s instead of failing them. onConnectionEstablished cancels
     * messages 9 and 11 and clears it.
     */
    public boolean retryPending;

    public ServiceWrapper(HandlerHolder handlerHolder, ClientBuilder clientBuilder) {
        this.manager = handlerHolder;
        this.queue = new LinkedList();
        this.pendingSet = new HashSet();
        this.pendingResults = new HashMap();
        this.pendingChecks = new ArrayList();
        this.lastError = null;
        this.retryCount = 0;
        Looper looper = handlerHolder.handler.getLooper();
        TopicQueue topic = clientBuilder.buildTopic();
        // The client is bound to the handler's looper and gets this wrapper as both its connection
        // and its failure listener, so onConnected, onConnectionSuspended and onConnectionFailed
        // below are its callbacks.
        ClientInterface createClient = ((FontLoader) clientBuilder.factoryHolder.factory).createClient(clientBuilder.context, looper, new HttpRequest((Endpoint) topic.endpoint, (String) topic.accountName, (String) topic.scopeString), clientBuilder.constants, this, this);
        String packageName = clientBuilder.packageName;
        if (packageName != null && (createClient instanceof RemoteServiceClient)) {
            ((RemoteServiceClient) createClient).callingPackage = packageName;
        }
        if (packageName != null && (createClient instanceof LegacyClient)) {
            Concat.rejectClient(createClient);
            throw null;
        }
        this.client = createClient;
        this.clientKey = clientBuilder.clientKey;
        this.statusTracker = new StatusTracker();
        this.clientIndex = clientBuilder.clientIndex;
        // signInHelper exists only for clients that require an account; connect relies on that
        // pairing through its checkNotNull.
        if (createClient.requiresAccount()) {
            Context context = handlerHolder.context;
            ClientSettings clientSettings = handlerHolder.handler;
            Object obj = SignInHelper.sentinel;
            TopicQueue topic2 = clientBuilder.buildTopic();
            this.signInHelper = new SignInHelper(context, clientSettings, new HttpRequest((Endpoint) topic2.endpoint, (String) topic2.accountName, (String) topic2.scopeString));
        } else {
            this.signInHelper = null;
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // Callbacks may arrive off the handler thread, so the work is reposted there;
        // onConnectionLost asserts it runs on the handler thread.
        if (Looper.myLooper() == this.manager.handler.getLooper()) {
            onConnectionLost(i);
        } else {
            this.manager.handler.post(new SuspendedTask(i, 6, this));
        }
    }

    public final void revokeAccess() {
        Preconditions.checkHandlerThread(this.manager.handler);
        Status status = HandlerHolder.STATUS_CANCELLED;
        failAllPending(status);
        this.statusTracker.updateStatus(false, status);
        // Walks a snapshot array of the pendingResults keys and enqueues one new PendingCall per
        // key.
        for (BaseRequest baseRequest : (BaseRequest[]) this.pendingResults.keySet().toArray(new BaseRequest[0])) {
            enqueue(new PendingCall(new CompletionSource()));
        }
        resolvePending(new ConnectionResult(4));
        ClientInterface clientInterface = this.client;
        if (clientInterface.isConnected()) {
            clientInterface.dispatchCallback(new ActionCallback(this, 2));
        }
    }

    /**
     * Decides, in order, between resetting, failing and retrying. Example: autoResolve is on, the
     * code is 18, one type-1 call is queued and tryResolution returns false. Type-2 calls are
     * failed (none here), the type-1 call stays queued, retryPending becomes true and message 9
     * fires in 5 s to retry.
     */
    public final void handleConnectionFailure(ConnectionResult connectionResult, RuntimeException runtimeException) {
        RemoteServiceClient remoteServiceClient;
        Handler handler = this.manager.handler;
        Preconditions.checkHandlerThread(handler);
        SignInHelper signInHelper = this.signInHelper;
        if (signInHelper != null && (remoteServiceClient = signInHelper.client) != null) {
            remoteServiceClient.resetConnection();
        }
        Preconditions.checkHandlerThread(handler);
        this.lastError = null;
        ((SparseIntArray) this.manager.cache.codes).clear();
        resolvePending(connectionResult);
        // For ResolvableClient failures other than code 24, re-auth is flagged and message 19 is
        // sent after 300000 ms, that is 5 minutes. This runs before, and independent of, the
        // branches below.
        if ((this.client instanceof ResolvableClient) && connectionResult.errorCode != 24) {
            HandlerHolder handlerHolder = this.manager;
            handlerHolder.retryAuth = true;
            Handler handler2 = handlerHolder.handler;
            handler2.sendMessageDelayed(handler2.obtainMessage(19), 300000L);
        }
        // Code 4 fails every queued call with the interrupted status and keeps no lastError.
        if (connectionResult.errorCode == 4) {
            failAllPending(HandlerHolder.STATUS_INTERRUPTED);
            return;
        }
        // With nothing queued there is no call to fail, so the result is only remembered for the
        // next enqueue.
        if (this.queue.isEmpty()) {
            this.lastError = connectionResult;
            return;
        }
        HandlerHolder handlerHolder2 = this.manager;
        // A thrown exception fails all queued calls with that exception rather than with a status.
        if (runtimeException != null) {
            Preconditions.checkHandlerThread(handlerHolder2.handler);
            finishPending(null, runtimeException, false);
            return;
        }
        if (!handlerHolder2.autoResolve) {
            failAllPending(HandlerHolder.buildErrorStatus(this.clientKey, connectionResult));
            return;
        }
        // Only type-2 calls are failed here; other calls stay queued while a resolution or retry
        // is tried.
        finishPending(HandlerHolder.buildErrorStatus(this.clientKey, connectionResult), null, true);
        // Stops if the queue is now empty or a resolution was started.
        if (this.queue.isEmpty() || shouldSuppress(connectionResult) || this.manager.tryResolution(connectionResult, this.clientIndex)) {
            return;
        }
        if (connectionResult.errorCode == 18) {
            this.retryPending = true;
        }
        if (this.retryPending) {
            HandlerHolder handlerHolder3 = this.manager;
            ClientKey clientKey = this.clientKey;
            Handler handler3 = handlerHolder3.handler;
            handler3.sendMessageDelayed(Message.obtain(handler3, 9, clientKey), 5000L);
            return;
        }
        // With no retry pending, the remaining calls fail with the client-specific error status.
        failAllPending(HandlerHolder.buildErrorStatus(this.clientKey, connectionResult));
    }

    public final void handleSignInFailure(ConnectionResult connectionResult) {
        Preconditions.checkHandlerThread(this.manager.handler);
        ClientInterface clientInterface = this.client;
        clientInterface.log("onSignInFailed for " + clientInterface.getClass().getName() + " with " + connectionResult);
        handleConnectionFailure(connectionResult, null);
    }

    @Override
    public final void onConnected() {
        // Runs onConnectionEstablished directly only when already on the handler's looper;
        // otherwise the work is posted to the handler.
        if (Looper.myLooper() == this.manager.handler.getLooper()) {
            onConnectionEstablished();
        } else {
            this.manager.handler.post(new CallbackTask(this, 4));
        }
    }

    public final void resolvePending(ConnectionResult connectionResult) {
        HashSet hashSet = this.pendingSet;
        Iterator it = hashSet.iterator();
        if (!it.hasNext()) {
            hashSet.clear();
            return;
        }
        if (it.next() != null) {
            Log2.reportUnexpected();
            return;
        }
        if (DownloadHelper.equalsNullable(connectionResult, ConnectionResult.SUCCESS)) {
            this.client.verifyConnectedPackage();
        }
        throw null;
    }

    /**
     * Returns true when the call was executed or failed for a missing feature, so callers may drop
     * it. Returns false when the call is held while a missing feature may be resolved. Required
     * features are checked against the client's available ones before execution.
     */
    public final boolean runApiCall(ApiCall apiCall) {
        Feature feature = null;
        int i = 1;
        if (apiCall == null) {
            StatusTracker statusTracker = this.statusTracker;
            ClientInterface clientInterface = this.client;
            apiCall.attach(statusTracker, clientInterface.requiresAccount());
            try {
                apiCall.execute(this);
                return true;
            } catch (DeadObjectException unused) {
                onConnectionSuspended(i);
                clientInterface.log("DeadObjectException thrown while running ApiCallRunner.");
                return true;
            }
        }
        Feature[] requiredFeatures = apiCall.getRequiredFeatures(this);
        if (requiredFeatures != null && requiredFeatures.length != 0) {
            Feature[] availableFeatures = this.client.getAvailableFeatures();
            // A null list counts as no features, so every required feature is then missing.
            if (availableFeatures == null) {
                availableFeatures = new Feature[0];
            }
            FeatureMapImpl featureMapImpl = new FeatureMapImpl(availableFeatures.length);
            for (Feature feature2 : availableFeatures) {
                String str = feature2.name;
                Long version = feature2.getVersion();
                featureMapImpl.put(str, version);
            }
            int length = requiredFeatures.length;
            int i2 = 0;
            while (true) {
                if (i2 < length) {
                    Feature feature3 = requiredFeatures[i2];
                    String str2 = feature3.name;
                    Object orDefault2 = featureMapImpl.getOrDefault(str2, null);
                    Long l = (Long) orDefault2;
                    // A feature is missing if it is absent or older. With required x at version 3
                    // and available x at version 2, 2 < 3, so x is the first missing feature and
                    // the scan stops.
                    if (l == null || l.longValue() < feature3.getVersion()) {
                        feature = feature3;
                        break;
                    }
                    i2++;
                } else {
                    break;
                }
            }
        }
        // With no missing feature, the call gets the status tracker and account flag and then
        // runs.
        if (feature == null) {
            StatusTracker statusTracker2 = this.statusTracker;
            ClientInterface clientInterface2 = this.client;
            apiCall.attach(statusTracker2, clientInterface2.requiresAccount());
            try {
                apiCall.execute(this);
                return true;
            } catch (DeadObjectException unused2) {
                onConnectionSuspended(1);
                clientInterface2.log("DeadObjectException thrown while running ApiCallRunner.");
                return true;
            }
        }
        ClientInterface clientInterface3 = this.client;
        Objects.requireNonNull(clientInterface3);
        // Tracked calls wait. A new FeatureKey gets message 15 after 5 s, message 16 after 120 s,
        // and a resolution attempt with code 2. A repeated key only has message 15 replaced, so
        // its 120 s deadline is kept. Returning false keeps the call in the queue.
        if (this.manager.autoResolve && apiCall.needsTracking(this)) {
            FeatureKey featureKey = new FeatureKey(this.clientKey, feature);
            int indexOf = this.pendingChecks.indexOf(featureKey);
            ArrayList arrayList = this.pendingChecks;
            if (indexOf >= 0) {
                FeatureKey featureKey2 = (FeatureKey) arrayList.get(indexOf);
                this.manager.handler.removeMessages(15, featureKey2);
                Handler handler = this.manager.handler;
                handler.sendMessageDelayed(Message.obtain(handler, 15, featureKey2), 5000L);
            } else {
                arrayList.add(featureKey);
                Handler handler2 = this.manager.handler;
                handler2.sendMessageDelayed(Message.obtain(handler2, 15, featureKey), 5000L);
                Handler handler3 = this.manager.handler;
                handler3.sendMessageDelayed(Message.obtain(handler3, 16, featureKey), 120000L);
                ConnectionResult connectionResult = new ConnectionResult(2, null);
                if (!shouldSuppress(connectionResult)) {
                    this.manager.tryResolution(connectionResult, this.clientIndex);
                }
            }
            return false;
        }
        // Without tracking, the call fails at once with FeatureUnavailable and counts as handled.
        apiCall.finishWithException(new FeatureUnavailable(feature));
        return true;
    }

    /**
     * Runs queued calls in order over a copy, so removing from the live list does not disturb the
     * loop. It stops as soon as it finds the client disconnected, leaving the rest queued, and
     * keeps calls for which runApiCall returns false.
     */
    public final void flushQueue() {
        LinkedList linkedList = this.queue;
        ArrayList arrayList = new ArrayList(linkedList);
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ApiCall apiCall = (ApiCall) obj;
            if (!this.client.isConnected()) {
                return;
            }
            if (runApiCall(apiCall)) {
                linkedList.remove(apiCall);
            }
        }
    }

    public final void scheduleKeepAlive() {
        HandlerHolder handlerHolder = this.manager;
        Handler handler = handlerHolder.handler;
        ClientKey clientKey = this.clientKey;
        // Removing the earlier message 12 for this key first means repeated calls move the
        // keep-alive deadline later instead of stacking messages.
        handler.removeMessages(12, clientKey);
        handler.sendMessageDelayed(handler.obtainMessage(12, clientKey), handlerHolder.keepAliveMillis);
    }

    public final void failAllPending(Status status) {
        Preconditions.checkHandlerThread(this.manager.handler);
        // Applies to every queued call regardless of type.
        finishPending(status, null, false);
    }

    /**
     * Completes queued calls with either a status or an exception; z limits this to type-2 calls.
     */
    public final void finishPending(Status status, Exception exception, boolean z) {
        boolean z2;
        Preconditions.checkHandlerThread(this.manager.handler);
        if (status == null) {
            z2 = true;
        } else {
            z2 = false;
        }
        boolean z3 = exception == null;
        // Exactly one of status and exception must be non-null. A status with a null exception
        // proceeds; both null or both set only log a warning and change nothing.
        if (z2 == z3) {
            Logger2.warn("Status XOR exception should be null");
            return;
        }
        Iterator it = this.queue.iterator();
        while (it.hasNext()) {
            ApiCall apiCall = (ApiCall) it.next();
            if (!z || apiCall.type == 2) {
                if (status != null) {
                    apiCall.finishWithStatus(status);
                } else {
                    apiCall.finishWithException(exception);
                }
                // Removal goes through the iterator so the queue can shrink during the walk.
                it.remove();
            }
        }
    }

    /**
     * Marks the connection as lost and schedules recovery. The status tracker gets code 20 with
     * the cause text, message 9 fires after 5 s and message 11 after 120 s. The availability cache
     * is cleared so the next connect re-checks.
     */
    public final void onConnectionLost(int i) {
        Handler handler2 = this.manager.handler;
        Preconditions.checkHandlerThread(handler2);
        this.lastError = null;
        this.retryPending = true;
        String serviceName = this.client.getServiceName();
        StatusTracker statusTracker = this.statusTracker;
        Objects.requireNonNull(statusTracker);
        StringBuilder sb = new StringBuilder("The connection to Google Play services was lost");
        // Cause 1 adds the service-disconnection text and cause 3 the dead-object text; other
        // causes add nothing.
        if (i == 1) {
            sb.append(" due to service disconnection.");
        } else if (i == 3) {
            sb.append(" due to dead object exception.");
        }
        if (serviceName != null) {
            sb.append(" Last reason for disconnect: ");
            sb.append(serviceName);
        }
        statusTracker.updateStatus(true, new Status(20, sb.toString(), null, null));
        handler2.sendMessageDelayed(Message.obtain(handler2, 9, this.clientKey), 5000L);
        handler2.sendMessageDelayed(Message.obtain(handler2, 11, this.clientKey), 120000L);
        ((SparseIntArray) this.manager.cache.codes).clear();
        Iterator it = this.pendingResults.values().iterator();
        if (!it.hasNext()) {
            return;
        }
        throw Concat.leftoverException(it);
    }

    public final boolean shouldSuppress(ConnectionResult connectionResult) {
        boolean z;
        synchronized (HandlerHolder.LOCK) {
            z = false;
        }
        return z;
    }

    /**
     * Runs on the handler thread once the client connects. It clears lastError, resolves pending
     * entries with SUCCESS and, if a retry was pending, cancels messages 9 and 11 for this key.
     */
    public final void onConnectionEstablished() {
        HandlerHolder handlerHolder = this.manager;
        Preconditions.checkHandlerThread(handlerHolder.handler);
        this.lastError = null;
        resolvePending(ConnectionResult.SUCCESS);
        Handler handler = this.manager.handler;
        if (this.retryPending) {
            ClientKey clientKey = this.clientKey;
            handler.removeMessages(11, clientKey);
            handler.removeMessages(9, clientKey);
            this.retryPending = false;
        }
        Iterator it = this.pendingResults.values().iterator();
        // With no pending results, queued calls are run and the keep-alive timer is started.
        if (!it.hasNext()) {
            flushQueue();
            scheduleKeepAlive();
            return;
        }
        throw Concat.leftoverException(it);
    }

    /**
     * Does nothing while the client is connected or connecting. Otherwise it checks availability
     * for the client's minimum version, then starts sign-in if needed and the client connection.
     * Availability errors, IllegalStateException and SecurityException all go to
     * handleConnectionFailure, the last two as code 10.
     */
    public final void connect() {
        HandlerHolder handlerHolder = this.manager;
        Preconditions.checkHandlerThread(handlerHolder.handler);
        ClientInterface clientInterface = this.client;
        if (clientInterface.isConnected() || clientInterface.isConnecting()) {
            return;
        }
        try {
            ResultCache resultCache = handlerHolder.cache;
            Context context = handlerHolder.context;
            Objects.requireNonNull(resultCache);
            Preconditions.checkNotNull(context);
            int minApkVersion = clientInterface.getMinApkVersion();
            // A value of -1 marks a version with no cached code.
            int i = ((SparseIntArray) resultCache.codes).get(minApkVersion, -1);
            if (i == -1) {
                int index = 0;
                while (true) {
                    if (index >= ((SparseIntArray) resultCache.codes).size()) {
                        i = -1;
                        break;
                    }
                    int keyAt = ((SparseIntArray) resultCache.codes).keyAt(index);
                    // A code 0 cached for any higher version implies success for this one. With
                    // minimum version 5 and a cache of {7: 0}, 7 > 5 gives 0, and 5 is cached as 0
                    // without asking AvailabilityChecker.
                    if (keyAt > minApkVersion && ((SparseIntArray) resultCache.codes).get(keyAt) == 0) {
                        i = 0;
                        break;
                    } else {
                        index++;
                    }
                }
                if (i == -1) {
                    i = AvailabilityChecker.INSTANCE.resolveErrorCode(context, minApkVersion);
                }
                ((SparseIntArray) resultCache.codes).put(minApkVersion, i);
            }
            // Any nonzero code aborts the connect and reports that code as a failure.
            if (i != 0) {
                ConnectionResult connectionResult = new ConnectionResult(i, null);
                connectionResult.toString();
                handleConnectionFailure(connectionResult, null);
                return;
            }
        } catch (IllegalStateException e2) {
            handleConnectionFailure(new ConnectionResult(10), e2);
            return;
        }
        SignInCallback signInCallback = new SignInCallback();
        signInCallback.manager = handlerHolder;
        signInCallback.signInResult = null;
        signInCallback.signInError = null;
        signInCallback.signedIn = false;
        signInCallback.client = this.client;
        signInCallback.clientKey = this.clientKey;
        // Account clients also start sign-in. The helper's old client is reset, and a new one is
        // created on the helper's handler looper with the helper as both listeners.
        if (this.client.requiresAccount()) {
            SignInHelper signInHelper = this.signInHelper;
            Preconditions.checkNotNull(signInHelper);
            Handler handler = signInHelper.handler;
            HttpRequest httpRequest = signInHelper.request;
            RemoteServiceClient remoteServiceClient = signInHelper.client;
            if (remoteServiceClient != null) {
                remoteServiceClient.resetConnection();
            }
            httpRequest.sessionId = System.identityHashCode(signInHelper);
            ClientHandle clientHandle = (ClientHandle) signInHelper.factory.createClient(signInHelper.settings, handler.getLooper(), httpRequest, (CallbackSet) httpRequest.callbacks, signInHelper, signInHelper);
            signInHelper.client = clientHandle;
            signInHelper.callback = signInCallback;
            Set set = signInHelper.scopes;
            // With no scopes, the sign-in step is posted as CallbackTask mode 6 instead of opening
            // a connection.
            if (set == null || set.isEmpty()) {
                handler.post(new CallbackTask(signInHelper, 6));
            } else {
                ((RemoteServiceClient) clientHandle).startConnect(new ConnectionRetry((RemoteServiceClient) clientHandle, 5));
            }
        }
        // The main client connects with the same SignInCallback that was handed to the sign-in
        // helper.
        try {
            clientInterface.startConnect(signInCallback);
        } catch (SecurityException e) {
            handleConnectionFailure(new ConnectionResult(10), e);
        }
    }

    /**
     * Runs the call now if connected, requeueing it if runApiCall holds it. Otherwise it queues
     * the call and either replays a resolvable lastError or starts connecting.
     */
    public final void enqueue(ApiCall apiCall) {
        Preconditions.checkHandlerThread(this.manager.handler);
        boolean isConnected = this.client.isConnected();
        LinkedList linkedList = this.queue;
        if (!isConnected) {
            linkedList.add(apiCall);
            ConnectionResult connectionResult = this.lastError;
            if (connectionResult != null && connectionResult.errorCode != 0 && connectionResult.resolution != null) {
                handleConnectionFailure(connectionResult, null);
                return;
            } else {
                connect();
                return;
            }
        }
        if (runApiCall(apiCall)) {
            // A call that ran restarts the keep-alive timer.
            scheduleKeepAlive();
        } else {
            linkedList.add(apiCall);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        handleConnectionFailure(connectionResult, null);
    }
}
