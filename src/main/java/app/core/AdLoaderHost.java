/*
 * Hosts many unrelated roles in one class: the variant chosen by the constructor decides how the
 * untyped slots state, target, config, host and delegate are read. Roles include banner and
 * rewarded ad load callbacks, a declared-dependency gate in front of another DependencyProvider, a
 * circle-bounded drawing helper for a container view, an ad component builder, server-time and
 * endpoint lookups, a download trigger and a task-scheduler factory. Each method casts the slots
 * straight to the types its role expects, so it must only be called on an instance built by the
 * matching constructor, or the casts throw ClassCastException.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class AdLoaderHost implements Lifecycle, ViewBinder, DependencyProvider, Initializable, ComponentBuilder, Startable, Disposable {
    // Selects which of the roles below this instance plays.
    public final int variant;
    /**
     * The meaning of each slot changes with variant; in the drawing role, for example, state holds
     * the Bounds, target the View, config the Paint and host the container.
     */
    public Object state;
    public Object target;
    public Object config;
    /**
     * Final, so every constructor assigns it exactly once; in the dependency-gate role it holds
     * the set of keys that getInstance lets through.
     */
    public final Object host;
    public Object delegate;

    /**
     * Variant 14 keeps the context in host, the executor in target and the data source in config;
     * create then fills state and delegate with pending tasks.
     */
    public AdLoaderHost(Context context, ExecutorService service, DataSource source, FeatureOptions options, StoredInfo info, StoredInfoCache cache) {
        variant = 14;
        host = context;
        target = service;
        this.config = source;
    }

    /**
     * Builds an analytics bundle tagged with the action and the flow name, and passes it to
     * Reporter.report with the app id from the global AppRuntime settings.
     */
    public static void logNoAdsFallback(Context context, String flow) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_ads_fallback");
        bundle.putString("flow", flow);
        AppRuntime runtime = AppRuntime.INSTANCE;
        Reporter reporter = runtime.reporter;
        String appId = runtime.settings.appId;
        // getClass is called only for its side effect: it throws NullPointerException at once if
        // the runtime has no reporter.
        reporter.getClass();
        Reporter.report(context, appId, bundle, new ReportCallback(reporter, 18));
    }

    /**
     * Starts the second load on the executor in every case, but starts the first load only when
     * options.enabled. Both running tasks get an ErrorHandler of variant 17 that runs on the same
     * executor.
     */
    public static AdLoaderHost create(Context context, ExecutorService service, DataSource source, FeatureOptions options) {
        AdLoaderHost loaderHost = new AdLoaderHost(context, service, source, options, new StoredInfo(), new StoredInfoCache());
        if (options.enabled) {
            PendingTask task = TaskUtils.call(service, new ResultHandler(loaderHost, 0));
            task.addListener(service, new ErrorHandler(loaderHost, 17));
            loaderHost.state = task;
        } else {
            // An already-finished task holding StoredInfo.EMPTY means state is never null after
            // create, even when the feature is off.
            loaderHost.state = TaskUtils.forResult(StoredInfo.EMPTY);
        }
        PendingTask task = TaskUtils.call(service, new ResultHandler(loaderHost, 1));
        task.addListener(service, new ErrorHandler(loaderHost, 17));
        loaderHost.delegate = task;
        return loaderHost;
    }

    /**
     * Replaces the drawable that draw centres on the bounds point, and invalidates the view so the
     * next frame shows it.
     */
    public void setDrawable(Drawable drawable) {
        this.delegate = drawable;
        ((View) target).invalidate();
    }

    /**
     * Draws in a fixed order: the container's content first, then a full-size tint rectangle, then
     * the drawable centred on the bounds point.
     */
    public void draw(Canvas canvas) {
        Bounds bounds = (Bounds) state;
        // full is 1 when there are no bounds, or when the radius is the Float.MAX_VALUE marker
        // that setBounds stores for a circle covering the whole view; otherwise it is 0.
        int full = bounds != null && bounds.radius != Float.MAX_VALUE ? 0 : 1;
        Paint paint = (Paint) this.config;
        ViewGroup group = (ViewGroup) host;
        View view = (View) target;
        // Both branches draw the content the same way.
        if (full == 0) {
            ((ContainerView) group).drawContent(canvas);
            // A colour with zero alpha would paint nothing, so drawRect is skipped; the variant 1
            // constructor starts the paint at colour 0.
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0F, 0.0F, view.getWidth(), view.getHeight(), paint);
            }
        } else {
            ((ContainerView) group).drawContent(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0F, 0.0F, view.getWidth(), view.getHeight(), paint);
            }
        }
        Drawable drawable = (Drawable) this.delegate;
        if (drawable != null && (Bounds) state != null) {
            Rect rect = drawable.getBounds();
            // Offsets by half the drawable's size so that its centre lands on the bounds point;
            // for example, a 40x40 drawable with point (100, 60) is drawn from (80, 40).
            float dx = ((Bounds) state).x - rect.width() / 2.0F;
            float dy = ((Bounds) state).y - rect.height() / 2.0F;
            canvas.translate(dx, dy);
            ((Drawable) this.delegate).draw(canvas);
            // Undoes the translation so that later drawing on the same canvas is not shifted.
            canvas.translate(-dx, -dy);
        }
    }

    /**
     * Handles a finished load while holding the loader's lock, so it cannot interleave with other
     * code locked on the same loader. Both paths report onAdLoaded to host and record a successful
     * trace.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.variant) {
            case 12:
                {
                    BannerAd ad = (BannerAd) result;
                    synchronized ((BannerAdLoader) this.delegate) {
                        BannerAdLoader loader = (BannerAdLoader) this.delegate;
                        // Clears the in-flight request and empties the container before the new
                        // banner is added, so only one banner view is ever present.
                        loader.pendingRequest = null;
                        loader.container.removeAllViews();
                        // A view still attached to another parent must be detached first, because
                        // ViewGroup.addView throws IllegalStateException for a child that already
                        // has a parent.
                        if (ad.getView() != null) {
                            ViewParent parent = ad.getView().getParent();
                            if (parent instanceof ViewGroup) {
                                AdLog.warn("Banner view provided from " + ad.adapterInfo.name
                                        + " already has a parent view. Removing its old parent.");
                                ((ViewGroup) parent).removeView(ad.getView());
                            }
                        }
                        Flag flag = Flags.DELEGATE_EVENTS;
                        FlagRegistry registry = FlagRegistry.INSTANCE;
                        // When the delegate-events flag is on, the ad's event dispatcher is
                        // pointed at the loader's listeners before the view is shown, so events
                        // from the new ad reach them.
                        if ((Boolean) registry.values.lookup(flag)) {
                            Holder holder = ad.components.listenerHolder;
                            BannerAdLoader current = (BannerAdLoader) this.delegate;
                            BannerListener listener = current.listener;
                            EventDispatcher dispatcher = (EventDispatcher) holder.value;
                            dispatcher.bannerListener = listener;
                            dispatcher.adListener = current.adListener;
                        }
                        ((BannerAdLoader) this.delegate).container.addView(ad.getView());
                        ((LoadCallback) host).onAdLoaded(ad);
                        // The listener is notified on the loader's executor rather than inline on
                        // this thread.
                        if ((Boolean) registry.values.lookup(flag)) {
                            BannerAdLoader current = (BannerAdLoader) this.delegate;
                            Executor executor = current.executor;
                            BannerListener listener = current.listener;
                            listener.getClass();
                            executor.execute(new ListenerTask(listener, 12));
                        }
                        ((BannerAdLoader) this.delegate).refreshScheduler.schedule(ad.getRefreshInterval());
                        TraceBatch batch;
                        // With tracing enabled and a batch in target, the trace is added to the
                        // batch and flushed. Otherwise the request id and source are set on the
                        // trace itself, which is then built and recorded directly.
                        if ((Boolean) TraceFlags.ENABLED.read() && (batch = (TraceBatch) target) != null) {
                            batch.setRequestInfo(ad.requestInfo.id);
                            batch.setSource(ad.adapterInfo.name);
                            EventTrace trace = (EventTrace) this.config;
                            trace.setSuccess(true);
                            batch.add(trace);
                            batch.flush();
                        } else {
                            TraceRecorder recorder = ((BannerAdLoader) this.delegate).traceRecorder;
                            EventTrace trace = (EventTrace) this.config;
                            trace.setRequestInfo(ad.requestInfo.id);
                            trace.setSource(ad.adapterInfo.name);
                            trace.setSuccess(true);
                            recorder.record(trace.build());
                        }
                    }
                    return;
                }
            default:
                {
                    // Any variant other than 12 lands here, so the result must be a RewardedAd and
                    // delegate must be a RewardedAdLoader.
                    LoadedAd ad = (RewardedAd) result;
                    synchronized ((RewardedAdLoader) this.delegate) {
                        // Unlike the banner path, the rewarded listener is wired to the dispatcher
                        // without checking the flag.
                        Holder holder = ad.components.listenerHolder;
                        RewardedListener listener = ((RewardedAdLoader) this.delegate).listener;
                        ((EventDispatcher) holder.value).rewardedListener = listener;
                        ((LoadCallback) host).onAdLoaded(ad);
                        RewardedAdLoader loader = (RewardedAdLoader) this.delegate;
                        Executor executor = loader.executor;
                        RewardedListener current = loader.listener;
                        // getClass throws NullPointerException early if the loader has no
                        // listener, before a task is queued.
                        current.getClass();
                        executor.execute(new ListenerTask(current, 16));
                        TraceBatch batch;
                        if ((Boolean) TraceFlags.ENABLED.read() && (batch = (TraceBatch) target) != null) {
                            batch.setRequestInfo(ad.requestInfo.id);
                            batch.setSource(ad.adapterInfo.name);
                            EventTrace trace = (EventTrace) this.config;
                            trace.setSuccess(true);
                            batch.add(trace);
                            batch.flush();
                        } else {
                            TraceRecorder recorder = ((RewardedAdLoader) this.delegate).traceRecorder;
                            EventTrace trace = (EventTrace) this.config;
                            trace.setRequestInfo(ad.requestInfo.id);
                            trace.setSource(ad.adapterInfo.name);
                            trace.setSuccess(true);
                            recorder.record(trace.build());
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Requires both modules to be set through Checks.requireSet. It then combines them with the
     * params and request config from the chained setters and the AppComponent in host.
     */
    @Override
    public AdComponent build() {
        Checks.requireSet((AdModule) state, AdModule.class);
        Checks.requireSet((ListenerModule) this.delegate, ListenerModule.class);
        AdModule module = (AdModule) state;
        ListenerModule listenerModule = (ListenerModule) this.delegate;
        RequestParams params = (RequestParams) target;
        RequestConfig requestConfig = (RequestConfig) this.config;
        AppComponent appComponent = (AppComponent) host;
        return new AdComponent(appComponent, module, listenerModule, params, requestConfig);
    }

    /**
     * Treats host as an int array; an index outside its bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getIntAt(int i) {
        return ((int[]) host)[i];
    }

    /**
     * Only keys in host, the set of direct dependencies built by the ComponentSpec constructor,
     * are forwarded to the wrapped provider; any other key throws DependencyException.
     */
    @Override
    public Object getInstance(ComponentKey key) {
        if (!((Set) host).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency " + key + ".");
        }
        return ((DependencyProvider) delegate).getInstance(key);
    }

    /**
     * Treats target as an array of handlers; an index outside its bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    public EntryHandler getHandlerAt(int i) {
        return ((EntryHandler[]) target)[i];
    }

    /**
     * Passes the key and value straight to the SecureCoinStore held in target.
     */
    public void storeValue(String key, String value) {
        ((SecureCoinStore) target).putValue(key, value);
    }

    /**
     * Returns a copy, so callers cannot change the stored bounds. The MAX_VALUE marker is replaced
     * by Geometry.farthestCornerDistance for the current view size, so callers see a computed
     * radius instead of the marker.
     */
    public Bounds getBounds() {
        Bounds bounds = (Bounds) state;
        if (bounds == null) {
            return null;
        }
        Bounds copy = new Bounds(bounds);
        if (copy.radius == Float.MAX_VALUE) {
            float x = copy.x;
            float y = copy.y;
            View view = (View) target;
            copy.radius = Geometry.farthestCornerDistance(x, y, view.getWidth(), view.getHeight());
        }
        return copy;
    }

    /**
     * Scans for the first object that holds the field named by host. It resolves that field's
     * value to a URL and asks the download controller to fetch it into the target file.
     */
    @Override
    public void onEntriesLoaded(JsonArrayNode entries) {
        for (JsonNode node : (ArrayList<JsonNode>) entries.elements) {
            JsonObjectNode object = node.asObject();
            String key = (String) host;
            if (object.fields.containsKey(key)) {
                String value = object.get((String) host).asText();
                String url = ((UrlResolver) ((DownloadSession) delegate).resolver).resolve(value);
                DownloadController controller = (DownloadController) ((DownloadSession) delegate).controller;
                String name = (String) target;
                DownloadTarget file = (DownloadTarget) this.config;
                String label = (String) state;
                // isNotificationActive blocks a second request while it is set. Through finally, a
                // StateRunnable is posted to the main handler 600 ms later even if requestDownload
                // throws.
                if (!controller.isNotificationActive) {
                    controller.isNotificationActive = true;
                    try {
                        controller.requestDownload(name, url, file, label);
                    } finally {
                        DownloadController.mainHandler.postDelayed(new StateRunnable(controller, 14), 600L);
                    }
                }
                // Returns after the first match even when the guard skipped the download, so later
                // entries are never tried.
                return;
            }
        }
    }

    /**
     * Provider requests are checked against target, which holds the keys declared for injection
     * through a provider.
     */
    @Override
    public Provider getProvider(ComponentKey key) {
        if (!((Set) target).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<" + key + ">.");
        }
        return ((DependencyProvider) delegate).getProvider(key);
    }

    /**
     * Starts the load of every source in target and gives each future a TimingListener that
     * carries its start time. It then joins all the futures into one ResultFuture whose combine
     * task runs through the dispatcher in config.
     */
    public ResultFuture loadAll(Object request) {
        EventTrace trace = TraceFactory.create((Context) host, 8);
        trace.begin();
        Set sources = (Set) target;
        ArrayList list = new ArrayList<>(sources.size());
        for (LoaderSource source : (Set<LoaderSource>) sources) {
            AdFuture future = source.load();
            Services.INSTANCE.clock.getClass();
            // The start time comes from elapsedRealtime, which keeps counting steadily even if the
            // wall clock is changed.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            future.addListener(new TimingListener(this, elapsedRealtime, source), ExecutorPool.DIRECT);
            list.add(future);
        }
        FutureList futures = FutureList.copyOf(list);
        ResultCombiner combiner = new ResultCombiner(list, 13, request);
        ResultFuture result = new ResultFuture(futures, true, false);
        result.task = new CombineTask(result, combiner, (Dispatcher2) config);
        result.init();
        // The trace is attached to the result only while the trace recorder is enabled.
        if (TraceRecorder.isEnabled()) {
            TraceUtils.attach(result, (TraceBatch) state, trace, false);
        }
        return result;
    }

    /**
     * Reports the view as opaque only when its content is opaque and no smaller circle is set,
     * that is, when bounds are null or hold the MAX_VALUE marker.
     */
    public boolean isOpaque() {
        boolean opaque = ((ContainerView) (ViewGroup) host).isContentOpaque();
        boolean result = false;
        if (opaque) {
            Bounds bounds = (Bounds) state;
            if ((bounds != null && bounds.radius != Float.MAX_VALUE ? 0 : 1) != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Posts a FailureNotifier to the download session's handler, so the failure is handled on that
     * handler's thread rather than on the caller's.
     */
    @Override
    public void onError(Throwable e) {
        ((Handler) ((DownloadSession) delegate).handler).post(new FailureNotifier(this, 16));
    }

    /**
     * Tries entries from index up to end, one request at a time. Entries without the looked-up
     * field are skipped by recursing with index + 1. Each remaining entry is requested
     * asynchronously, and an EndpointCallback receives the entries, index, end and callback.
     */
    public void tryTimeEndpoint(JsonArrayNode entries, int index, int end, TimeCallback callback) {
        // Once the range is used up, including an empty range where index already equals end, a
        // SwitchTask carrying end and the callback is posted to the handler in state.
        if (index >= end) {
            SwitchTask task = new SwitchTask(end, 11, callback);
            ((Handler) state).post(task);
            return;
        }
        JsonObjectNode entry = entries.get(index).asObject();
        if (!entry.fields.containsKey("")) {
            // Recursion depth grows with the number of consecutive entries that lack the field.
            tryTimeEndpoint(entries, index + 1, end, callback);
            return;
        }
        String url = entry.get("").asText();
        // Each probe builds its own client from the stored one, with 4 s connect and read timeouts
        // instead of the 5 s set in the Context constructor.
        HttpClientBuilder builder = ((HttpClient) delegate).newBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(4L, unit);
        builder.readTimeout(4L, unit);
        HttpClient client = new HttpClient(builder);
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        requestBuilder.url(url);
        requestBuilder.header("x-api-key", "YOUR_API_KEY");
        HttpRequest request = requestBuilder.build();
        new Connection(client, request).enqueue(new EndpointCallback(this, entries, index, end, callback));
    }

    @Override
    public Provider getSetProvider(ComponentKey key) {
        if (!((Set) state).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<Set<" + key + ">>.");
        }
        return ((DependencyProvider) delegate).getSetProvider(key);
    }

    @Override
    public Object getInstance(Class c) {
        ComponentKey key = ComponentKey.of(c);
        if (!((Set) host).contains(key)) {
            String message = "Attempting to request an undeclared dependency " + c + ".";
            throw new DependencyException(message);
        }
        Object instance = ((DependencyProvider) delegate).getInstance(c);
        if (!c.equals(EventPublisher.class)) {
            return instance;
        }
        EventPublisher publisher = (EventPublisher) instance;
        return new ScopedEventPublisher(publisher);
    }

    /**
     * Like setRequestParams, this returns the builder itself so setters can be chained before
     * build.
     */
    @Override
    public ComponentBuilder setRequestConfig(RequestConfig requestConfig) {
        this.config = requestConfig;
        return this;
    }

    @Override
    public void onStart() {}

    /**
     * Every call pulls each dependency from its provider and constructs a new TaskScheduler;
     * config is read through an InstanceFactory, the other slots through CachedProviders.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((CachedProvider) host).get();
        BackendLookup lookup = (BackendLookup) ((CachedProvider) target).get();
        WorkPlanner planner = (WorkPlanner) ((InstanceFactory) config).get();
        EventRepository repository = (EventRepository) ((CachedProvider) state).get();
        SyncGuard guard = (SyncGuard) ((CachedProvider) delegate).get();
        return new TaskScheduler(executor, lookup, planner, repository, guard);
    }

    /**
     * Sets the tint that draw lays over the whole view; colour 0 turns the tint off, because draw
     * skips colours with zero alpha.
     */
    public void setColor2(int color) {
        ((Paint) config).setColor(color);
        ((View) target).invalidate();
    }

    /**
     * Creates an ad web view with a zero-size AdSize, and loads the URL held in delegate.
     */
    @Override
    public AdFuture load() throws LoadException {
        ReportCallback webViewFactory = Services.INSTANCE.webViewFactory;
        AdSize size = new AdSize(0, 0, 0);
        WebViewOptions options = new WebViewOptions();
        Context context = (Context) host;
        VersionInfo versionInfo = (VersionInfo) this.config;
        AdConfig adConfig = (AdConfig) state;
        AdWebView webView = ReportCallback.createWebView(context, size, "", false, false, (NetworkContext) target, null, versionInfo, null, adConfig, options, null, null);
        WebViewFuture future = new WebViewFuture(webView);
        AdWebViewCore core = webView.core;
        // The page-load listener is attached before loadUrl, so a load that finishes quickly still
        // reaches the future.
        core.viewClient.pageLoadListener = new PageLoadListener(future);
        core.loadUrl((String) delegate);
        return future;
    }

    /**
     * Creates the rendered ad from the renderer's factory, publishes a RenderTask for it into the
     * shared TaskSlot, and then registers the ad's impression tracker with the reporter in host.
     */
    @Override
    public void bind(View view) {
        Holder holder = (Holder) ((NativeRenderer) delegate).componentHolder;
        AdEvent event = new AdEvent(AdFormat.PRIMARY, null, 1);
        RenderContext renderContext = new RenderContext((RenderInput) target, (RenderOptions) config, null);
        RenderedAd ad = ((AdFactory) holder.value).create(renderContext, event);
        RenderTask task = new RenderTask(ad, 14);
        TaskSlot slot = (TaskSlot) state;
        // Assigning inside synchronized (slot) makes the new task visible to other threads that
        // lock the same slot.
        synchronized (slot) {
            slot.task = task;
        }
        ImpressionTracker tracker = ad.getImpressionTracker();
        ((ImpressionReporter) host).register(tracker);
    }

    /**
     * The failure counterpart of onSuccess: builds an AdError from the throwable, notifies the
     * error listeners, reports the error, calls onAdFailed on host and records a failed trace.
     */
    @Override
    public void onFailure(Throwable e) {
        switch (this.variant) {
            case 12:
                {
                    AdError error = AdErrors.fromThrowable(e, ((AdRequestInfo) ((BannerComponent) state).requestProvider.obtain()).errorContext);
                    // Clearing pendingRequest lets a new request start, and the refresh below is
                    // still scheduled, so the banner tries again after the configured interval.
                    synchronized ((BannerAdLoader) this.delegate) {
                        ((BannerAdLoader) this.delegate).pendingRequest = null;
                        ((ErrorListener) ((BannerComponent) state).errorListenerProvider.obtain()).onAdError(error);
                        Flag flag = Flags.DELEGATE_EVENTS;
                        if ((Boolean) FlagRegistry.INSTANCE.values.lookup(flag)) {
                            ((BannerAdLoader) this.delegate).executor.execute(new BannerFailureTask(this, 7, error));
                        }
                        BannerAdLoader loader = (BannerAdLoader) this.delegate;
                        RefreshScheduler scheduler = loader.refreshScheduler;
                        RefreshSettings settings = loader.refreshSettings;
                        int interval;
                        // The interval is read while holding the settings' own lock, then
                        // scheduled after that lock is released.
                        synchronized (settings) {
                            interval = settings.interval;
                        }
                        scheduler.schedule(interval);
                        ErrorReporter.report("BannerAdLoader.onFailure", e, error.code);
                        ((LoadCallback) host).onAdFailed();
                        TraceBatch batch;
                        if ((Boolean) TraceFlags.ENABLED.read() && (batch = (TraceBatch) target) != null) {
                            batch.setAdError(error);
                            EventTrace trace = (EventTrace) this.config;
                            trace.setThrowable(e);
                            trace.setSuccess(false);
                            batch.add(trace);
                            batch.flush();
                        } else {
                            TraceRecorder recorder = ((BannerAdLoader) this.delegate).traceRecorder;
                            EventTrace trace = (EventTrace) this.config;
                            trace.setError(error);
                            trace.setThrowable(e);
                            trace.setSuccess(false);
                            recorder.record(trace.build());
                        }
                    }
                    return;
                }
            default:
                {
                    // The component may not exist yet. In that case the error is built with a null
                    // context, and the loader's own listener is told directly instead of the
                    // component's error listener.
                    AdComponent component = (AdComponent) ((RewardedAdLoader) this.delegate).componentRef.peek();
                    AdError error;
                    if (component == null) {
                        error = AdErrors.fromThrowable(e, null);
                    } else {
                        error = AdErrors.fromThrowable(e, component.getRequest().errorContext);
                    }
                    synchronized ((RewardedAdLoader) this.delegate) {
                        if (component != null) {
                            ((ErrorListener) component.errorListenerProvider.obtain()).onAdError(error);
                            ((RewardedAdLoader) this.delegate).executor.execute(new RewardedFailureTask(this, 8, error));
                        } else {
                            ((RewardedAdLoader) this.delegate).listener.onLoadError(error);
                            ((RewardedAdLoader) this.delegate).newBuilder((RewardedRequest) state).build().getRequest().status.reset();
                        }
                        ErrorReporter.report("RewardedAdLoader.onFailure", e, error.code);
                        ((LoadCallback) host).onAdFailed();
                        TraceBatch batch;
                        if ((Boolean) TraceFlags.ENABLED.read() && (batch = (TraceBatch) target) != null) {
                            batch.setAdError(error);
                            EventTrace trace = (EventTrace) this.config;
                            trace.setThrowable(e);
                            trace.setSuccess(false);
                            batch.add(trace);
                            batch.flush();
                        } else {
                            TraceRecorder recorder = ((RewardedAdLoader) this.delegate).traceRecorder;
                            EventTrace trace = (EventTrace) this.config;
                            trace.setError(error);
                            trace.setThrowable(e);
                            trace.setSuccess(false);
                            recorder.record(trace.build());
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Null clears the circle. Otherwise the values are copied into the stored bounds, which are
     * created on first use. A radius that comes within 0.0001 of the farthest-corner distance
     * becomes Float.MAX_VALUE to mark full coverage; for example, radius 49.99995 against a
     * distance of 50 gives 50.00005 >= 50, so it becomes the marker.
     */
    public void setBounds(Bounds bounds) {
        View view = (View) target;
        if (bounds == null) {
            state = null;
        } else {
            Bounds current = (Bounds) state;
            if (current == null) {
                // A copy is kept, so later changes to the caller's object do not move the stored
                // circle.
                state = new Bounds(bounds);
            } else {
                // The existing instance is updated in place rather than replaced on each call.
                float x = bounds.x;
                float y = bounds.y;
                float radius = bounds.radius;
                current.x = x;
                current.y = y;
                current.radius = radius;
            }
            // The small epsilon lets float rounding near the corner distance still count as full
            // coverage.
            if (bounds.radius + 0.0001F >= Geometry.farthestCornerDistance(bounds.x, bounds.y, view.getWidth(), view.getHeight())) {
                ((Bounds) state).radius = Float.MAX_VALUE;
            }
        }
        // Invalidates in every case, including null, so the change shows on the next frame.
        view.invalidate();
    }

    @Override
    public ComponentBuilder setRequestParams(RequestParams params) {
        target = params;
        return this;
    }

    @Override
    public void onStop() {}

    @Override
    public Provider getProvider(Class c) {
        return getProvider(ComponentKey.of(c));
    }

    @Override
    public Set getSet(ComponentKey key) {
        if (!((Set) config).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency Set<" + key + ">.");
        }
        return ((DependencyProvider) delegate).getSet(key);
    }

    /**
     * Wraps the callback in a TimeResultHandler and then a ValueHandler, and asks the
     * RemoteStore's backend to fetch a fixed path; the same path is also passed to FetchCallback.
     */
    public void fetchServerTime(TimeCallback callback) {
        TimeResultHandler resultHandler = new TimeResultHandler(14, this, callback, false);
        RemoteStore store = (RemoteStore) host;
        // These getClass calls throw NullPointerException early if the store or its backend is
        // missing.
        store.getClass();
        ValueHandler valueHandler = new ValueHandler(resultHandler, 0);
        StorageBackend backend = (StorageBackend) store.backend;
        backend.getClass();
        backend.fetch("srverTime/servertime.json", new FetchCallback(backend, "srverTime/servertime.json", valueHandler, 0));
    }

    /**
     * Setup for loadAll: target holds the LoaderSource set, config the dispatcher, state the trace
     * batch and delegate the load settings.
     */
    public AdLoaderHost(Context context, Dispatcher2 dispatcher, Set set, TraceBatch batch, LoadSettings settings) {
        variant = 11;
        host = context;
        this.config = dispatcher;
        target = set;
        state = batch;
        this.delegate = settings;
    }

    /**
     * Generic constructor: the five values fill host, target, config, state and delegate, in that
     * order.
     */
    public AdLoaderHost(Object first, Object second, Object third, Object fourth, Object fifth, int variant) {
        this.variant = variant;
        host = first;
        target = second;
        config = third;
        state = fourth;
        delegate = fifth;
    }

    /**
     * The boolean only selects this overload; here the order starts with delegate, followed by
     * host, target, config and state.
     */
    public AdLoaderHost(Object first, Object second, Object third, Object fourth, Object fifth, int variant, boolean z) {
        this.variant = variant;
        delegate = first;
        host = second;
        target = third;
        config = fourth;
        state = fifth;
    }

    /**
     * Variant 9 is the builder role; state, delegate, target and config are expected to come
     * later, the last two through the chained setters.
     */
    public AdLoaderHost(AppComponent appComponent) {
        variant = 9;
        host = appComponent;
    }

    /**
     * state receives the view's AssetManager only when the callback is a View; otherwise a warning
     * is logged and state stays null.
     */
    public AdLoaderHost(Drawable.Callback callback) {
        variant = 3;
        host = new NamePair();
        target = new HashMap<>();
        config = new HashMap<>();
        delegate = "";
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            state = null;
        } else {
            state = ((View) callback).getContext().getAssets();
        }
    }

    /**
     * Sorts each declared dependency into one of five key sets. Injection 0 goes to direct, or to
     * sets when kind is 2; injection 2 goes to deferred; any other injection goes to setProviders
     * when kind is 2, or to providers otherwise.
     */
    public AdLoaderHost(ComponentSpec spec, DependencyProvider delegate) {
        this.variant = 5;
        HashSet direct = new HashSet<>();
        HashSet providers = new HashSet<>();
        HashSet deferred = new HashSet<>();
        HashSet sets = new HashSet<>();
        HashSet setProviders = new HashSet<>();
        for (Dependency dependency : (Set<Dependency>) spec.dependencies) {
            int injection = dependency.injection;
            boolean isDirect = injection == 0;
            int kind = dependency.kind;
            ComponentKey key = dependency.target;
            if (isDirect) {
                if (kind == 2) {
                    sets.add(key);
                    continue;
                }
                direct.add(key);
                continue;
            }
            if (injection == 2) {
                deferred.add(key);
                continue;
            }
            if (kind == 2) {
                setProviders.add(key);
                continue;
            }
            providers.add(key);
        }
        // A component that publishes events may always request an EventPublisher, which
        // getInstance(Class) then wraps in a ScopedEventPublisher.
        if (!spec.publishedEvents.isEmpty()) {
            direct.add(ComponentKey.of(EventPublisher.class));
        }
        // The unmodifiable views keep the gate's key sets from being changed through these slots
        // after construction.
        host = Collections.unmodifiableSet(direct);
        target = Collections.unmodifiableSet(providers);
        Collections.unmodifiableSet(deferred);
        config = Collections.unmodifiableSet(sets);
        state = Collections.unmodifiableSet(setProviders);
        this.delegate = delegate;
    }

    /**
     * state is a main-looper Handler, so posted tasks run on the UI thread. target is a
     * SecureCoinStore, config a single-thread executor, host a RemoteStore and delegate an HTTP
     * client with 5 s timeouts.
     */
    public AdLoaderHost(Context context) {
        variant = 6;
        state = new Handler(Looper.getMainLooper());
        target = new SecureCoinStore(context);
        config = Executors.newSingleThreadExecutor();
        host = new RemoteStore(context);
        HttpClient client;
        try {
            HttpClientBuilder builder = new HttpClientBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(5L, unit);
            builder.readTimeout(5L, unit);
            client = new HttpClient(builder);
        } catch (Exception e) {
            e.printStackTrace();
            HttpClientBuilder builder = new HttpClientBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(5L, unit);
            builder.readTimeout(5L, unit);
            client = new HttpClient(builder);
        }
        delegate = client;
    }

    /**
     * Variant 7 keeps the layout in host and starts with two empty lists in target and delegate.
     */
    public AdLoaderHost(MotionLayout layout) {
        variant = 7;
        target = new ArrayList<>();
        delegate = new ArrayList<>();
        host = layout;
    }

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips its own drawing by default. Paint
     * flag 1 is ANTI_ALIAS_FLAG, and the colour starts at 0, so draw adds no tint until setColor2
     * is called.
     */
    public AdLoaderHost(ContainerView container) {
        variant = 1;
        host = (ViewGroup) container;
        View view = (View) container;
        target = view;
        view.setWillNotDraw(false);
        new Path();
        new Paint(7);
        Paint paint = new Paint(1);
        config = paint;
        paint.setColor(0);
    }
}
