/*
 * Packs a selector and two object slots into one Runnable, so that many unrelated small jobs can
 * be posted to handlers and executors. run switches on opcode, casts target and payload to the
 * types that branch needs, and does the work. The jobs range from work-spec constraint tracking
 * and menu popups to item change animations, remote service callbacks and mediation adapter setup.
 * A wrong pairing of opcode and objects shows up only when run casts them, as a
 * ClassCastException. The three constructors take their arguments in different orders, so the same
 * two objects can land in different slots depending on which one is called. Opcodes 6 and 20 can
 * hand this same instance back to be run again.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.work.Worker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Runnable whose work is picked by {@link #opcode}; {@link #target} and {@link #payload}
 * carry the objects the selected task works on.
 */
public final class TaskDispatcher2 implements Runnable {
    /**
     * Chooses the branch of run and toString; values 0 to 28 have their own cases in run, and any
     * other value falls to its default branch.
     */
    public final int opcode;
    /**
     * Meaning and type of both slots depend on opcode; run casts them without checks, so they must
     * match the branch.
     */
    public final Object target;
    public final Object payload;

    /**
     * Used for opcode 5: stores the operations list in payload and the operation in target, so run
     * later applies the operation's final state only if the operation is still listed.
     */
    public TaskDispatcher2(EffectsController controller, ArrayList operations, PendingOperation operation) {
        this.opcode = 5;
        this.payload = operations;
        this.target = operation;
    }

    /**
     * Opcode 13 helper: target is the ForegroundDispatcher and payload the work spec id. The
     * runner is looked up in foregroundWorkers first, then enqueuedWorkers, under the processor
     * lock, and only its spec is carried out of that lock. The dispatcher is then updated under
     * its own lock, so the two locks are not held together.
     */
    private final void promoteCachedEntry() {
        WorkProcessor processor = ((ForegroundDispatcher)this.target).workManager.processor;
        String workSpecId = (String)this.payload;
        WorkSpecRecord spec;
        synchronized (processor.lock) {
            WorkerRunner runner = (WorkerRunner)processor.foregroundWorkers.get(workSpecId);
            if (runner == null) {
                runner = (WorkerRunner)processor.enqueuedWorkers.get(workSpecId);
            }
            spec = runner != null ? runner.spec : null;
        }
        // No runner for the id, or a spec without constraints, leaves the dispatcher untouched.
        if (spec == null) {
            return;
        }
        if (!spec.hasConstraints()) {
            return;
        }
        ForegroundDispatcher dispatcher = (ForegroundDispatcher)this.target;
        synchronized (dispatcher.lock) {
            // The spec is indexed by its generational id and appended to trackedSpecs before
            // replace is called, so the tracker receives the full list including this spec.
            dispatcher.specsById.put(WorkIds.generationalId(spec), spec);
            dispatcher.trackedSpecs.add(spec);
            dispatcher.constraintsTracker.replace(dispatcher.trackedSpecs);
        }
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                RegistrationCallback callback = (RegistrationCallback)this.target;
                PendingResult result = (PendingResult)this.payload;
                // getDone surfaces a failed result as ExecutionException, whose cause is passed
                // on; runtime exceptions and errors go to onFailure as they are, and either way
                // the success steps below are skipped.
                try {
                    DialogUtils.getDone(result);
                }
                catch (ExecutionException executionException) {
                    callback.onFailure(executionException.getCause());
                    return;
                }
                catch (RuntimeException | Error failure) {
                    callback.onFailure(failure);
                    return;
                }
                TriggerUriRegistrar registrar = (TriggerUriRegistrar)callback.registrar;
                // On success the callback is completed, registrationPending is cleared and backoff
                // is reset to 1 before registerNext, so the next registration starts with backoff
                // back at 1.
                registrar.checkOnWorkerThread();
                callback.complete();
                registrar.registrationPending = false;
                registrar.backoff = 1;
                MeasurementLogger logger = ((MeasurementService)registrar.service).logger;
                MeasurementService.ensureInitialized(logger);
                logger.verbose.log(((TriggerUriRequest)callback.request).uri, "Successfully registered trigger URI");
                registrar.registerNext();
                return;
            }
            case 1: {
                OverflowPopup popup = (OverflowPopup)this.payload;
                androidx.appcompat.widget.QTGWymiD presenter = (androidx.appcompat.widget.QTGWymiD)this.target;
                // The menu's callback is told of the mode change first, even when the popup below
                // is not shown.
                MenuModel menu = presenter.Ag;
                if (menu != null) {
                    MenuCallback menuCallback = menu.callback;
                    if (menuCallback != null) {
                        menuCallback.onMenuModeChange(menu);
                    }
                }
                View menuView = (View)presenter.qOY;
                // A null window token means the menu view is not attached, in which case the popup
                // is neither shown nor stored.
                if (menuView != null && menuView.getWindowToken() != null) {
                    // A popup already on screen is just recorded in LYx; one not showing is shown
                    // at offset 0, 0 only if it has an anchor, otherwise it is dropped.
                    if (popup.isShowing()) {
                        presenter.LYx = popup;
                    } else if (popup.anchor != null) {
                        popup.show(0, 0, false, false);
                        presenter.LYx = popup;
                    }
                }
                // t is cleared on every path through this branch, including when nothing was
                // shown.
                presenter.t = null;
                return;
            }
            // Detaches the ActivityTracker from the application's lifecycle callbacks.
            case 2: {
                ((Application)this.payload).unregisterActivityLifecycleCallbacks((ActivityTracker)this.target);
                return;
            }
            case 3: {
                TypefaceLoader loader = (TypefaceLoader)this.payload;
                Typeface typeface = (Typeface)this.target;
                // The loaded typeface is delivered only if the loader still has a callback; a null
                // callback drops it silently.
                TypefaceCallback typefaceCallback = (TypefaceCallback)loader.callback;
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceLoaded(typeface);
                }
                return;
            }
            case 4: {
                ChangeAnimator animator = (ChangeAnimator)this.target;
                ArrayList changes = (ArrayList)this.payload;
                // Each change pairs an old and a new holder, and either side may be missing.
                // Example: fromX 10, toX 40, fromY 0, toY 0 slides the old view to translationX 30
                // while it fades to alpha 0. Meanwhile the new view animates back to translation 0
                // and alpha 1, both over changeDuration.
                int count = changes.size();
                for (int i = 0; i < count; ++i) {
                    ChangeEntry change = (ChangeEntry)changes.get(i);
                    ArrayList running = animator.changeAnimations;
                    long duration = animator.changeDuration;
                    androidx.recyclerview.widget.RcmGOM oldHolder = change.oldHolder;
                    View oldView = oldHolder == null ? null : oldHolder.VSD;
                    androidx.recyclerview.widget.RcmGOM newHolder = change.newHolder;
                    View newView = newHolder != null ? newHolder.VSD : null;
                    if (oldView != null) {
                        ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                        // Holders are added to changeAnimations as their animation starts, with a
                        // ChangeAnimationListener tagged 0 for the old view and 1 for the new.
                        running.add(change.oldHolder);
                        oldAnimation.translationX(change.toX - change.fromX);
                        oldAnimation.translationY(change.toY - change.fromY);
                        oldAnimation.alpha(0.0f).setListener(new ChangeAnimationListener(animator, change, oldAnimation, oldView, 0)).start();
                    }
                    if (newView == null) continue;
                    ViewPropertyAnimator newAnimation = newView.animate();
                    running.add(change.newHolder);
                    newAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimationListener(animator, change, newAnimation, newView, 1)).start();
                }
                // After every change is scheduled, the batch list is emptied and removed from
                // changesList, so it is not processed again.
                changes.clear();
                animator.changesList.remove(changes);
                return;
            }
            case 5: {
                ArrayList operations = (ArrayList)this.payload;
                PendingOperation operation = (PendingOperation)this.target;
                // Once the operation has been removed from the list, running this task again
                // applies nothing, so the final state is applied at most once per listing.
                if (!operations.contains(operation)) return;
                operations.remove(operation);
                ViewStates.apply(operation.fragment.view, operation.finalState);
                return;
            }
            case 6: {
                PulseAnimation pulse = (PulseAnimation)this.target;
                // A stopped pulse does not repost itself, which ends the loop.
                if (pulse.stopped) return;
                View view = (TextView)pulse.viewRef.get();
                // A cleared reference or a detached view stops the pulse for good rather than
                // animating a view that is not shown.
                if (view == null || view.getWindowToken() == null) {
                    pulse.stopped = true;
                    return;
                }
                float scale;
                // Scale moves 0.04 per tick between 1.2 and 1.5. Growing from 1.48 gives about
                // 1.52, which is at least 1.5, so the direction flips and the next tick gives
                // about 1.48. Shrinking then continues until scale reaches 1.2 or below and flips
                // back.
                if (pulse.growing) {
                    scale = pulse.scale + 0.04f;
                    pulse.scale = scale;
                } else {
                    scale = pulse.scale - 0.04f;
                    pulse.scale = scale;
                }
                if (scale >= 1.5f) {
                    pulse.growing = false;
                }
                if (scale <= 1.2f) {
                    pulse.growing = true;
                }
                // The view is redrawn, and this same task is reposted on the payload Handler every
                // 90 ms until it is stopped.
                view.invalidate();
                ((Handler)this.payload).postDelayed(this, 90L);
                return;
            }
            case 7: {
                Subscriber subscriber = (Subscriber)this.payload;
                // Waits until the subscriber's ready signal opens, then takes the subscriber lock
                // and the channel monitor, in that order.
                subscriber.readySignal.block();
                synchronized (subscriber.lock) {
                    Channel channel = (Channel)this.target;
                    synchronized (channel) {
                        SubscriberRegistry registry = channel.registry;
                        // Delivery happens only if the subscriber is registered with
                        // DeliveryMode.DEFAULT; it is then unsubscribed, so it receives the state
                        // once.
                        if (registry.entries.contains(new SubscriberKey(subscriber, DeliveryMode.DEFAULT))) {
                            channel.state.prepare();
                            try {
                                // Any throwable from deliver is wrapped in DeliveryException and
                                // thrown out of run, which skips both unsubscribe and
                                // notifyChanged.
                                subscriber.deliver(channel.state, channel.context);
                            }
                            catch (Throwable throwable) {
                                throw new DeliveryException(throwable);
                            }
                            channel.unsubscribe(subscriber);
                        }
                        // notifyChanged runs whether or not the subscriber was found in the
                        // registry.
                        channel.notifyChanged();
                    }
                }
                return;
            }
            case 8: {
                ListenerPair pair = (ListenerPair)this.target;
                // Only the first element of the payload list is passed on, as a PurchaseResult; an
                // empty list here or in services throws IndexOutOfBoundsException.
                EventListener eventListener = (EventListener)pair.listener;
                ServiceListener serviceListener = (ServiceListener)((ArrayList)pair.services).get(0);
                eventListener.onEvent((PurchaseResult)((ArrayList)this.payload).get(0));
                return;
            }
            case 9: {
                // The connection is keyed by its messenger's binder. remove returns null when the
                // connection is already gone, and only a found connection has its death link
                // removed.
                IBinder binder = ((Messenger)((DecorViewHolder)this.payload).messenger).getBinder();
                BrowserConnection connection = (BrowserConnection)((MediaBrowserServiceCompat)((ConfigLoader)this.target).service).mConnections.remove(binder);
                if (connection == null) return;
                ((Messenger)connection.callbacks.messenger).getBinder().unlinkToDeath(connection, 0);
                return;
            }
            // Hands target to the sink unchanged.
            case 10: {
                ((ValueSink)this.payload).accept(this.target);
                return;
            }
            case 11: {
                // The finally block schedules the next queued task under the executor lock even
                // when the runnable throws, so one failing task does not stall the queue; the
                // exception still leaves run.
                try {
                    Runnable runnable = (Runnable)this.target;
                    runnable.run();
                }
                finally {
                    synchronized (((SerialExecutor)this.payload).lock) {
                        ((SerialExecutor)this.payload).scheduleNext();
                    }
                }
                return;
            }
            case 12: {
                // Drops the operation from both the pending and running lists of the controller;
                // removing an absent operation changes nothing.
                EffectsController controller = (EffectsController)this.target;
                ArrayList pending = controller.pendingOperations;
                PendingOperation operation = (PendingOperation)this.payload;
                pending.remove(operation);
                controller.runningOperations.remove(operation);
                return;
            }
            case 13: {
                this.promoteCachedEntry();
                return;
            }
            case 14: {
                SettableResult result = (SettableResult)this.payload;
                try {
                    // Any throwable from getForegroundInfo, errors included, is stored in the
                    // result instead of escaping run.
                    result.set(((Worker)this.target).getForegroundInfo());
                    return;
                }
                catch (Throwable throwable) {
                    result.setException(throwable);
                    return;
                }
            }
            case 15: {
                Account2 account = (Account2)this.payload;
                ClientConnection connection = (ClientConnection)this.target;
                ApiClient client = (ApiClient)connection.client;
                // A connection whose apiKey has no entry in the manager's clients map is ignored.
                ServiceWrapper serviceWrapper = (ServiceWrapper)((ApiManager)connection.manager).clients.get((ApiKey)connection.apiKey);
                if (serviceWrapper == null) {
                    return;
                }
                // Status code 0 is handled as success; any other account status is forwarded to
                // onConnectionFailed with the account itself.
                if (account.statusCode == 0) {
                    connection.connected = true;
                    // Clients that require sign-in get the remote service only when an account
                    // accessor is present, using the connection's scopes; other clients pass a
                    // null accessor and their default scopes.
                    if (client.requiresSignIn()) {
                        if (connection.connected) {
                            IAccountAccessor accountAccessor = (IAccountAccessor)connection.accountAccessor;
                            if (accountAccessor != null) {
                                client.getRemoteService(accountAccessor, (Set)connection.scopes);
                            }
                        }
                    } else {
                        try {
                            client.getRemoteService(null, client.getDefaultScopes());
                        }
                        catch (SecurityException securityException) {
                            // A SecurityException disconnects the client and reports a failure
                            // built with status code 10.
                            client.disconnect("Failed to get service from broker.");
                            serviceWrapper.onConnectionFailed(new Account2(10), null);
                        }
                    }
                } else {
                    serviceWrapper.onConnectionFailed(account, null);
                }
                return;
            }
            case 16: {
                RemoteCallTask task = (RemoteCallTask)this.payload;
                ErrorInfo error = (ErrorInfo)this.target;
                try {
                    // The error is wrapped with the task's context before delivery; a
                    // RemoteException from the callback is reported and not rethrown.
                    task.callback.onResult(ErrorMapper.wrap(task.context, error));
                }
                catch (RemoteException remoteException) {
                    Config.reportError();
                }
                return;
            }
            case 17: {
                // put can block until the queue has room. If the thread is interrupted, the
                // request is not queued and the interrupt flag is set again, so callers can still
                // see it.
                try {
                    ((RequestQueue)this.target).queue.put((QueuedRequest)this.payload);
                    return;
                }
                catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            case 18: {
                LaunchRequest request = (LaunchRequest)this.payload;
                Executor executor = (BackgroundExecutor)this.target;
                AppComponents appComponents = AppComponents.INSTANCE;
                ActivityLauncher launcher = appComponents.launcher;
                Context context = request.context;
                // When canLaunch returns false, launch is called directly on this thread; when it
                // returns true, the request goes to the background executor as a DeferredTask with
                // code 5.
                if (!launcher.canLaunch(context, request.mode, request.intent)) {
                    appComponents.launcher.launch(context, request.mode, request.intent);
                    return;
                }
                executor.execute(new DeferredTask(request, 5));
                return;
            }
            case 19: {
                ResultFuture future = (AdFuture)this.payload;
                Future pending = (Future)this.target;
                // Cancellation flows one way: only a cancelled future causes the underlying Future
                // to be cancelled, with interruption allowed.
                if (!future.isCancelled()) return;
                pending.cancel(true);
                return;
            }
            case 20: {
                MeasurementHost host = (MeasurementHost)this.payload;
                host.verifyState();
                // Off the main thread, scheduledAt is zeroed first, so the timer fires only if it
                // was non-zero and a second run does not fire it again. On the main thread this
                // task is posted to the host's scheduler instead.
                if (!MeasureResult.isMainThread()) {
                    ScheduledTimer timer = (ScheduledTimer)this.target;
                    boolean wasScheduled = timer.scheduledAt != 0L;
                    timer.scheduledAt = 0L;
                    if (!wasScheduled) return;
                    timer.fire();
                    return;
                }
                host.getScheduler().post(this);
                return;
            }
            case 21: {
                Context context = (Context)this.payload;
                String appId = (String)this.target;
                AdFlags.initialize(context);
                Bundle bundle = new Bundle();
                FlagKey measurementKey = AdFlags.MEASUREMENT_ENABLED;
                FlagRegistry registry = FlagRegistry.INSTANCE;
                // Both flags are read from the shared FlagRegistry after AdFlags.initialize has
                // run with this context; the storage flag adds two denied entries to the bundle.
                bundle.putBoolean("measurementEnabled", (Boolean)registry.reader.get(measurementKey));
                FlagKey storageKey = AdFlags.DENY_STORAGE;
                if ((Boolean)registry.reader.get(storageKey)) {
                    bundle.putString("ad_storage", "denied");
                    bundle.putString("analytics_storage", "denied");
                }
                // The proxy of the FA-Ads analytics client is wrapped in the callback that is sent
                // to the remote manager.
                MeasurementProxy proxy = AnalyticsClients.create(context, "FA-Ads", "am", appId, bundle).proxy;
                IMeasurementManager manager = null;
                Exception failure;
                try {
                    try {
                        IBinder binder = WrappedException.load(context).instantiate("com.google.android.gms.ads.measurement.DynamiteMeasurementManager");
                        int version = MeasurementManagerStub.version;
                        // A local interface is used directly; otherwise the binder is wrapped in a
                        // proxy. If binder is null, manager stays null, and obtainData below
                        // throws NullPointerException, which is caught and logged.
                        if (binder != null) {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
                            manager = localInterface instanceof IMeasurementManager ? (IMeasurementManager)localInterface : new MeasurementManagerProxy(binder, "com.google.android.gms.ads.measurement.IMeasurementManager", 2);
                        }
                    }
                    catch (Exception exception) {
                        // Loading failures are wrapped so that they share the logging path below.
                        throw new RemoteLoadException(exception);
                    }
                    ObjectWrapper wrapper = new ObjectWrapper(context);
                    MeasurementCallback measurementCallback = new MeasurementCallback(proxy);
                    BinderProxy binderProxy = (MeasurementManagerProxy)manager;
                    // Writes the context wrapper and the callback, then sends transaction code 2
                    // one-way, so the call does not wait for a reply.
                    Parcel parcel = binderProxy.obtainData();
                    ParcelUtils.writeInterface(parcel, wrapper);
                    ParcelUtils.writeInterface(parcel, measurementCallback);
                    binderProxy.transactOneWay(parcel, 2);
                    return;
                }
                catch (RemoteLoadException remoteLoadException) {
                    failure = remoteLoadException;
                }
                catch (NullPointerException nullPointerException) {
                    failure = nullPointerException;
                }
                catch (RemoteException remoteException) {
                    failure = remoteException;
                }
                // Each of the three caught failures ends here: it is logged and run returns
                // normally.
                Config.logException("#007 Could not call remote method.", failure);
                return;
            }
            case 22: {
                ((EventReporter)this.payload).report((String)this.target);
                return;
            }
            case 23: {
                ResultFuture future = (ResultFuture)this.target;
                Exception failure;
                try {
                    // The fetched id settles the future; IO, illegal-state and service-unavailable
                    // failures settle it exceptionally and are also reported.
                    future.set(AdvertisingIdFetcher.fetch((Context)this.payload));
                    return;
                }
                catch (IOException ioException) {
                    failure = ioException;
                }
                catch (IllegalStateException illegalStateException) {
                    failure = illegalStateException;
                }
                catch (ServiceUnavailableException unavailableException) {
                    failure = unavailableException;
                }
                future.setException(failure);
                Config.reportError();
                return;
            }
            case 24: {
                AdViewBase adView = (AdViewBase)this.payload;
                AdRequestHolder holder = (AdRequestHolder)this.target;
                try {
                    // An IllegalStateException from loadAd is reported under the BaseAdView.loadAd
                    // label instead of escaping run.
                    adView.loader.loadAd(holder.request);
                    return;
                }
                catch (IllegalStateException illegalStateException) {
                    FontRequest.getInstance(adView.getContext()).reportException("BaseAdView.loadAd", illegalStateException);
                    return;
                }
            }
            case 25: {
                PlayerAdapter adapter = (PlayerAdapter)this.payload;
                String message = (String)this.target;
                PlayerEventListener listener = adapter.listener;
                // Errors are dropped when no listener is attached; otherwise the message goes out
                // as the extra of an error event.
                if (listener == null) return;
                listener.dispatchEvent("error", "what", "ExoPlayerAdapter error", "extra", message);
                return;
            }
            case 26: {
                GmsgHandler handler = (AdWebView)this.payload;
                HashMap info = (HashMap)this.target;
                AtomicInteger counter = CacheStats.counter;
                // Forwards the info map to the handler as an onGcacheInfoEvent message.
                handler.dispatch("onGcacheInfoEvent", info);
                return;
            }
            case 27: {
                WebViewEventBridge bridge = (WebViewEventBridge)this.payload;
                String url = (String)this.target;
                WebViewHost host = bridge.host;
                // The URL is parsed before the client lookup; a web view with no client only logs
                // a warning, and the message is not handled.
                Uri uri = Uri.parse(url);
                AdWebViewClient client = ((AdWebViewImpl)host.webView).client;
                if (client == null) {
                    Config.logWarning("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                    return;
                }
                client.handleGmsg(uri);
                return;
            }
            case 28: {
                AdapterInitializer initializer = (AdapterInitializer)this.payload;
                Runnable runnable = (Runnable)this.target;
                // Must run on the main thread. An empty adapter settings map returns before the
                // runnable is run.
                Preconditions.checkMainThread("Adapters must be initialized on the main thread.");
                HashMap configs = AppComponents.INSTANCE.settingsProvider.current().adapterSettings().configs;
                if (configs.isEmpty()) {
                    return;
                }
                // If the runnable throws, the failure is logged at level 5 and adapter setup is
                // skipped entirely.
                if (runnable != null) {
                    try {
                        runnable.run();
                    }
                    catch (Throwable throwable) {
                        Config.logAtLevel(5);
                        return;
                    }
                }
                // Without a listener in the SDK state, no adapter is initialized.
                if ((InitListener)((AtomicReference)initializer.sdk.state.listenerRef).get() == null) return;
                // adapter name -> credentials of every config that lists it
                HashMap adaptersByName = new HashMap<>();
                Iterator iterator = configs.values().iterator();
                while (iterator.hasNext()) {
                    // Example: config A with credentials x and names n1 and n2, plus config B with
                    // null credentials and name n2, give n1 -> [x] and n2 -> [x]. A name seen only
                    // with null credentials still gets an empty list.
                    for (AdapterConfig config : (List<AdapterConfig>)((AdapterConfigGroup)iterator.next()).entries) {
                        String credentials = config.credentials;
                        for (String name : (List<String>)config.adapterNames) {
                            if (!adaptersByName.containsKey(name)) {
                                adaptersByName.put(name, new ArrayList<>());
                            }
                            if (credentials != null) {
                                ((List)adaptersByName.get(name)).add(credentials);
                            }
                        }
                    }
                }
                // The same empty options object is passed to the factory for every adapter name,
                // and HashMap iteration order decides the order in which adapters are tried.
                JSONObject options = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>)adaptersByName.entrySet()) {
                    String key = (String)entry.getKey();
                    try {
                        AdapterHandle handle = initializer.adapterFactory.create(key, options);
                        // Adapters with no handle, ones already initialized, and ones without
                        // rewarded video support are skipped.
                        if (handle == null) continue;
                        AdapterWrapper wrapper = (AdapterWrapper)handle.wrapper;
                        boolean initialized = wrapper.isInitialized();
                        MediationAdapter adapter = wrapper.adapter;
                        if (initialized) continue;
                        boolean supported;
                        try {
                            supported = adapter.supportsRewardedVideo();
                        }
                        catch (Throwable throwable) {
                            // Throwables from adapter calls become AdapterException, which is
                            // caught per adapter, so one failing adapter is logged and the loop
                            // moves on.
                            throw new AdapterException(throwable);
                        }
                        if (!supported) continue;
                        RewardListener listener = (RewardListener)handle.listener;
                        List value = (List)entry.getValue();
                        Context context = initializer.context;
                        try {
                            adapter.initializeRewardedVideo(new ObjectWrapper(context), listener, value);
                        }
                        catch (Throwable throwable) {
                            throw new AdapterException(throwable);
                        }
                        Config.logInfo("Initialized rewarded video mediation adapter " + key);
                    }
                    catch (AdapterException adapterException) {
                        Config.logAtLevel(5);
                    }
                }
                return;
            }
            default: {
                // Opcodes outside 0 to 28 land here, sending target as an AFMA_updateActiveView
                // message through the reporter's bridge.
                ActiveViewReporter reporter = (ActiveViewReporter)this.payload;
                JSONObject object = (JSONObject)this.target;
                reporter.bridge.send("AFMA_updateActiveView", object);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only opcode 0 gets a custom description: a TopicQueue named after this class, with one
        // ValueNode holding the callback appended at its tail. Other opcodes use Object.toString.
        switch (this.opcode) {
            case 0: {
                TopicQueue description = new TopicQueue(TaskDispatcher2.class.getSimpleName());
                RegistrationCallback callback = (RegistrationCallback)this.target;
                ValueNode node = new ValueNode(9);
                ((ValueNode)description.tail).next = node;
                description.tail = node;
                node.value = callback;
                return description.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * General constructor whose argument order is payload, opcode, target.
     */
    public TaskDispatcher2(Object object, int n, Object object2) {
        this.opcode = n;
        this.payload = object;
        this.target = object2;
    }

    /**
     * Argument order here is opcode, target, payload, so callers must match the order of whichever
     * constructor they use.
     */
    public TaskDispatcher2(int n, Object object, Object object2, boolean bl) {
        this.opcode = n;
        this.target = object;
        this.payload = object2;
    }
}
