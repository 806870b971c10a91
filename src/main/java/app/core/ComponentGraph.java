/*
 * Builds one large object graph in a single constructor and exposes the finished pieces as public
 * final fields. Inputs come from the ParentComponent's providers and the constructor arguments.
 * Leaf factories built from them are combined step by step through ChainedFactory,
 * CombinedFactory, ProviderSet, ProviderMap and CompositeFactory nodes, up to the adLoader node
 * built near the end. There are no methods. All state is assigned once, in the order the
 * constructor runs. Java's definite-assignment rule for final fields makes that order binding: a
 * field read before its own assignment, even as this.field, will not compile.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has no behaviour of its own beyond the constructor. Callers reach the wired objects only through
 * the public final fields, which cannot be reassigned after construction.
 */
public final class ComponentGraph {
    /**
     * Assigned by the field initializer, which runs before the constructor body, so it already
     * holds the instance when the body starts.
     */
    public final ComponentGraph selfRef = this;
    public final ParentComponent parentComponent;
    public final NetworkHelper host;
    /**
     * Built directly from the sourceConfig argument. It is passed into more factories below than
     * any other local node, so replacing it changes the inputs of most of the graph.
     */
    public final SourceConfigFactory dispatcher;
    public final ServiceProvider signalProvider;
    public final ServiceProvider rendererProvider;
    public final ServiceProvider timingProvider;
    public final SessionManager sessionManager;
    public final LifecycleHelper lifecycleHelper;
    public final ServiceProvider clockProvider;
    public final ServiceProvider networkProvider;
    public final ServiceProvider signalsProvider;
    public final ServiceProvider rendererFactory;
    public final ServiceProvider rendererGroup;
    public final ServiceProvider configProvider;
    /**
     * Holds exactly one provider, DefaultHandler.INSTANCE, and an empty collection list. It is
     * consumed by the PairedFactory that forms providerListBinding.
     */
    public final ProviderSet providerList;
    public final ServiceProvider clockDerivedProvider;
    public final ServiceProvider serviceHub;
    public final ServiceProvider dataProvider;
    public final WrappingFactory contextHolder;
    public final ServiceProvider defaultProvider;
    public final PipelineFactory pipelineProvider;
    public final ServiceProvider fallbackProvider;
    public final ServiceProvider policyProvider;
    public final SettingFactory appMeasurementSetter;
    public final SettingFactory inspectorSetter;
    public final ProviderMap methodMap;
    public final ServiceProvider pathProvider;
    public final SettingFactory cookieSetter;
    public final SettingFactory renderInBrowserSetter;
    public final ServiceProvider optOutProvider;
    public final SettingFactory verticalOptOutSetter;
    public final SettingFactory consentConfigSetter;
    public final SettingFactory gestureSetter;
    public final SettingFactory testModeSetter;
    /**
     * Pairs the two-entry methodMap with the seven-entry settings map, giving nine named entries
     * in total.
     */
    public final MethodRegistry methodRegistry;
    public final BridgeFactory bridgeFactory;
    public final ServiceProvider rendererBinding;
    public final ServiceProvider tokenProvider;
    public final ServiceProvider storageProvider;
    public final SingleInputFactory routeProvider;
    public final InstanceProvider inputProvider;
    public final ServiceProvider requestProvider;
    public final ServiceProvider responseProvider;
    public final ServiceProvider consentProvider;
    public final ServiceProvider deviceProvider;
    public final ServiceProvider reportProvider;
    public final WrappingFactory handlerHolder;
    public final ModuleFactory handlerFactory;
    public final ServiceProvider loaderProvider;
    public final WrappingFactory loaderHolder;
    public final CacheHelper cacheHelper;
    public final ServiceProvider cacheProvider;
    public final ServiceProvider bundleProvider;
    public final SingleInputFactory nativeStarter;
    public final TripleFactory settingsProvider;
    public final MessageFactory messageFactory;
    public final NativeBridge nativeBridge;
    public final AdapterFactory nativeHandlerHolder;
    public final ProviderSet handlerList;
    public final SetBackedFactory interactor;
    public final ServiceProvider viewProvider;
    public final ViewHolder viewHolder;
    public final SetupFactory measurementProvider;
    public final QuadFactory eventProvider;
    public final PairedFactory loggerProvider;
    public final PairedFactory ticketProvider;
    public final TripleFactory bundleBuilder;
    public final SingleInputFactory pathAdapter;
    public final SingleInputFactory adProvider;
    public final AdapterFactory scheduler;
    public final SingleInputFactory workerProvider;
    public final PairedFactory reportBuilder;
    public final SingleInputFactory configHolder;
    public final TripleFactory keyProvider;
    public final SingleInputFactory sessionProvider;
    public final SingleInputFactory tokenHolder;
    public final PairedFactory trackingProvider;
    public final SingleInputFactory urlProvider;
    public final StatelessFactory lazyRegistry;
    public final PairedFactory linkProvider;
    public final StatelessFactory lazyCache;
    public final SingleInputFactory eventHolder;
    public final SingleInputFactory eventSink;
    public final ServiceProvider renderBridge;
    public final AggregateFactory rendererBuilder;
    public final SingleInputFactory mediatorProvider;
    public final SingleInputFactory mediatorHolder;
    public final ServiceProvider handlerSetProvider;
    public final ServiceProvider webViewProvider;
    public final ServiceProvider interstitialProvider;
    public final ServiceProvider bidRequestProvider;
    public final ServiceProvider adLoader;
    public final WrappingFactory dataHolder;
    public final ConstantFactory sizeTracker;
    public final SettingFactory lifecycleSource;
    public final WrappingFactory eventBus;
    public final ModuleFactory hookProvider;
    public final SourceConfigReader dataSource;
    public final SettingFactory timerSource;
    public final ServiceProvider bundleHolder;
    public final WrappingFactory pingProvider;
    public final ModuleFactory pingSender;
    public final LocationTracker locationTracker;
    public final ServiceProvider tracingProvider;
    public final WrappingFactory sinkProvider;
    public final ModuleFactory logSink;
    public final ModuleFactory metricsSink;
    public final ConstantFactory idGenerator;
    public final ModuleFactory statsSink;
    public final ServiceProvider statsProvider;
    public final ServiceProvider flagProvider;
    public final ServiceProvider flagHolder;
    public final WrappingFactory rewardProvider;
    public final ModuleFactory rewardSink;
    public final ConstantFactory callbackHolder;
    public final ServiceProvider adapterProvider;
    public final ServiceProvider adapterSetProvider;
    public final ModuleFactory hookSink;
    public final ConstantFactory flowHolder;
    public final ModuleFactory fileSink;
    public final SchemaHolder schemaHolder;
    public final ModuleFactory retrySink;
    public final WrappingFactory bannerHolder;
    public final ConstantFactory clockHolder;
    /**
     * The last field assigned. It consumes a ProviderSet made only of the hookModule collection.
     */
    public final ServiceProvider map;

    /**
     * contextSource feeds every ModuleFactory built here, plus SchemaHolder and the chain behind
     * handlerSetProvider. adTaskRunner reaches only messageFactory. networkHelper is stored as
     * host and also feeds NativeBridge and networkAdapter. inputSource and requestSource enter
     * only through InstanceProvider.of.
     */
    public ComponentGraph(ParentComponent parentComponent, AdTaskRunner adTaskRunner, NetworkHelper networkHelper, ContextSource contextSource, SourceConfig sourceConfig, InputSource inputSource, RequestSource requestSource) {
        this.parentComponent = parentComponent;
        host = networkHelper;
        this.dispatcher = new SourceConfigFactory(sourceConfig);
        // The parent's timeSource is read into a local so signalProvider can be built before any
        // field that depends on it.
        ServiceProvider timeSource = parentComponent.timeSource;
        this.signalProvider = CachedProvider.of(new SingleInputFactory(timeSource, 29));
        this.rendererProvider = CachedProvider.of(RendererSource.INSTANCE);
        ServiceProvider configSource = parentComponent.configSource;
        DeviceInfoProvider deviceInfo = parentComponent.deviceInfo;
        // A single shared instance. It is passed in several argument positions: timingProvider,
        // sessionManager, handlerList, rendererBuilder, hookFactory, contextFactory and
        // loaderSource.
        ConstantFactory emptyFactory = EmptyFactories.INSTANCE;
        // Combines parent config and device info with the dispatcher and rendererProvider. Both of
        // those are local fields, so they must already be assigned at this point.
        this.timingProvider = CachedProvider.of(new QuintFactory(configSource, deviceInfo, this.dispatcher, this.rendererProvider, emptyFactory, 2));
        InstanceProvider contextInstance = parentComponent.contextInstance;
        AppContextProvider appContext = parentComponent.appContext;
        ExecutorProvider executor = parentComponent.executor;
        // Takes signalProvider and timingProvider as arguments, so both must be constructed above
        // this line. This same sessionManager is later handed to the AdLoaderFactory.
        this.sessionManager = new SessionManager(contextInstance, appContext, executor, this.dispatcher, emptyFactory, this.signalProvider, this.timingProvider);
        this.lifecycleHelper = new LifecycleHelper(appContext);
        this.clockProvider = CachedProvider.of(ClockSource.INSTANCE);
        ConstantFactory launcher = CoroutineLauncher.INSTANCE;
        // Depends on lifecycleHelper and clockProvider from the two lines above. It is reused by
        // componentFactory, requestProvider, bidRequestProvider and firstPartyFactory.
        this.networkProvider = CachedProvider.of(new QuintFactory(appContext, this.lifecycleHelper, executor, launcher, this.clockProvider, 1));
        signalsProvider = CachedProvider.of(LocaleContextWrapper.INSTANCE);
        rendererFactory = CachedProvider.of(DisplayUtil.INSTANCE);
        int mapSizeHint = ProviderMap.SIZE_HINT;
        // Sized for exactly two entries. A LinkedHashMap keeps insertion order, so SIGNALS comes
        // before RENDERER in the resulting ProviderMap.
        LinkedHashMap componentMap = MapUtil.newLinkedHashMap(2);
        // Each provider passes through Checks.checkNotNull before it is inserted. Every map built
        // in this constructor with these checks follows the same pattern.
        Checks.checkNotNull(signalsProvider, "provider");
        componentMap.put(ComponentType.SIGNALS, signalsProvider);
        Checks.checkNotNull(rendererFactory, "provider");
        componentMap.put(ComponentType.RENDERER, rendererFactory);
        ProviderMap componentProviders = new ProviderMap(componentMap);
        // Chains networkProvider with the two-entry component map. The result is then wrapped by
        // AdapterFactory and CachedProvider.of to form rendererGroup.
        ChainedFactory componentFactory = new ChainedFactory(this.networkProvider, componentProviders, 10);
        rendererGroup = CachedProvider.of(new AdapterFactory(componentFactory, 12));
        int setSizeHint = ProviderSet.SIZE_HINT;
        // The two handler singletons go into the provider list. The empty list means this set has
        // no collection contributions.
        List handlers = new ArrayList<>(2);
        List noHandlerCollections = Collections.EMPTY_LIST;
        handlers.add(PrimaryHandler.INSTANCE);
        handlers.add(SecondaryHandler.INSTANCE);
        ProviderSet rendererHandlerSet = new ProviderSet(handlers, noHandlerCollections);
        ServiceProvider lifecycleState = parentComponent.lifecycleState;
        // Ties timingProvider, the two-handler set and the parent's lifecycleState together.
        // configProvider then feeds serviceHub.
        this.configProvider = CachedProvider.of(new SetBackedFactory(this.timingProvider, rendererHandlerSet, lifecycleState));
        List defaultHandlers = new ArrayList<>(1);
        List noDefaultCollections = Collections.EMPTY_LIST;
        defaultHandlers.add(DefaultHandler.INSTANCE);
        this.providerList = new ProviderSet(defaultHandlers, noDefaultCollections);
        clockDerivedProvider = CachedProvider.of(new WrappingFactory(this.clockProvider, 26));
        // Kept as a local instead of a field. It is reachable only through serviceHub, which
        // combines it with configProvider.
        ServiceProvider providerListBinding = CachedProvider.of(new PairedFactory(this.providerList, clockDerivedProvider, 9));
        serviceHub = CachedProvider.of(new CombinedFactory(this.configProvider, providerListBinding, 29));
        ServiceProvider storeState = parentComponent.storeState;
        dataProvider = CachedProvider.of(new PairedFactory(storeState, contextInstance, 1));
        // Unlike dataProvider, this node is not wrapped by CachedProvider.of. It is added to the
        // hub set's collection list below.
        contextHolder = new WrappingFactory(dataProvider, 21);
        defaultProvider = CachedProvider.of(DefaultSource.INSTANCE);
        SingleInputFactory appContextFactory = new SingleInputFactory(appContext, 2);
        ServiceProvider pipelineConfig = parentComponent.pipelineConfig;
        // Pairs an app-context SingleInputFactory with the parent's pipelineConfig. The same
        // pipelineProvider is passed again into compositeFactory.
        this.pipelineProvider = new PipelineFactory(appContextFactory, pipelineConfig);
        ScheduledExecutorProvider scheduledExecutor = parentComponent.scheduledExecutor;
        ChainedFactory pipelineChain = new ChainedFactory(this.pipelineProvider, scheduledExecutor, 19);
        // Nests pipelineChain inside a chain led by defaultProvider. AdapterFactory and
        // CachedProvider.of then wrap it to form fallbackProvider.
        ChainedFactory fallbackChain = new ChainedFactory(defaultProvider, pipelineChain, 20);
        fallbackProvider = CachedProvider.of(new AdapterFactory(fallbackChain, 16));
        // The interleaved adds fill two separate lists. Traced through, hubProviders ends up as
        // [serviceHub, fallbackProvider] and hubCollections as [rendererGroup, contextHolder].
        // Only the order within each list carries over into the ProviderSet.
        List hubProviders = new ArrayList<>(2);
        List hubCollections = new ArrayList<>(2);
        hubCollections.add(rendererGroup);
        hubProviders.add(serviceHub);
        hubCollections.add(contextHolder);
        hubProviders.add(fallbackProvider);
        ProviderSet hubSet = new ProviderSet(hubProviders, hubCollections);
        SetConsumerFactory hubConsumer = new SetConsumerFactory(hubSet, 21);
        ServiceProvider settingsStore = parentComponent.settingsStore;
        // Chains the parent's settingsStore with the consumer of the hub set. policyProvider is
        // then read by bundleProvider, sessionFactory, thirdPartyRenderer, rtbRenderer,
        // loaderSetup, policyChain, adAggregate and adLoader, so it must be built before all of
        // them.
        this.policyProvider = CachedProvider.of(new ChainedFactory(settingsStore, hubConsumer, 24));
        MeasurementSettingsProvider measurementSettings = parentComponent.measurementSettings;
        // The two setters come from different parent sources. appMeasurementSetter reads
        // measurementSettings, and inspectorSetter reads flagStore.
        this.appMeasurementSetter = new SettingFactory(measurementSettings, 13);
        ServiceProvider flagStore = parentComponent.flagStore;
        this.inspectorSetter = new SettingFactory(flagStore, 10);
        // Bridge methods keyed by the name they are invoked with
        LinkedHashMap inspectorMethods = MapUtil.newLinkedHashMap(2);
        Checks.checkNotNull(this.appMeasurementSetter, "provider");
        inspectorMethods.put("setAppMeasurementNPA", this.appMeasurementSetter);
        Checks.checkNotNull(this.inspectorSetter, "provider");
        inspectorMethods.put("setInspectorServerData", this.inspectorSetter);
        // Holds the two inspector entries in insertion order and is passed into methodRegistry.
        methodMap = new ProviderMap(inspectorMethods);
        // pathProvider is reused more widely than almost any other node. It feeds cookieSetter,
        // cacheHelper, cacheProvider, bundleProvider, interactor, the webview, bid-request and
        // first-party nodes, and several more.
        pathProvider = CachedProvider.of(new ConfigPairFactory(sourceConfig, appContext, 1));
        cookieSetter = new SettingFactory(pathProvider, 14);
        ServiceProvider renderMode = parentComponent.renderMode;
        this.renderInBrowserSetter = new SettingFactory(renderMode, 12);
        // Built from scheduledExecutor like verticalOptOutSetter on the next line, but only this
        // one is wrapped by CachedProvider.of. The two also differ in their trailing integer.
        optOutProvider = CachedProvider.of(new SettingFactory(scheduledExecutor, 7));
        this.verticalOptOutSetter = new SettingFactory(scheduledExecutor, 8);
        consentConfigSetter = new SettingFactory(appContext, 11);
        // flagStore backs three setters here (inspectorSetter, gestureSetter, testModeSetter) that
        // differ only in their trailing integer.
        gestureSetter = new SettingFactory(flagStore, 9);
        testModeSetter = new SettingFactory(flagStore, 15);
        // Sized for exactly the seven setter entries that follow. The key strings are the names
        // the entries are registered under, so renaming one changes which name resolves to it.
        LinkedHashMap settingMethods = MapUtil.newLinkedHashMap(7);
        Checks.checkNotNull(cookieSetter, "provider");
        settingMethods.put("setCookie", cookieSetter);
        Checks.checkNotNull(this.renderInBrowserSetter, "provider");
        settingMethods.put("setRenderInBrowser", this.renderInBrowserSetter);
        Checks.checkNotNull(optOutProvider, "provider");
        settingMethods.put("contentUrlOptedOutSetting", optOutProvider);
        Checks.checkNotNull(this.verticalOptOutSetter, "provider");
        settingMethods.put("contentVerticalOptedOutSetting", this.verticalOptOutSetter);
        Checks.checkNotNull(consentConfigSetter, "provider");
        settingMethods.put("setAppMeasurementConsentConfig", consentConfigSetter);
        Checks.checkNotNull(gestureSetter, "provider");
        settingMethods.put("setInspectorGesture", gestureSetter);
        Checks.checkNotNull(testModeSetter, "provider");
        settingMethods.put("setTestMode", testModeSetter);
        ProviderMap settingProviders = new ProviderMap(settingMethods);
        // Combines the two named maps. A name must appear in one of them to be present in the
        // registry.
        methodRegistry = new MethodRegistry(methodMap, settingProviders);
        ServiceProvider bridgeHost = parentComponent.bridgeHost;
        ServiceProvider bridgeConfig = parentComponent.bridgeConfig;
        ServiceProvider bridgeExecutor = parentComponent.bridgeExecutor;
        ServiceProvider bridgeClock = parentComponent.bridgeClock;
        // All four inputs are read straight from the parent. The parent's bridgeClock and
        // bridgeExecutor are used again later by deviceProvider, contributionFactory and the
        // first-party nodes.
        bridgeFactory = new BridgeFactory(bridgeHost, bridgeConfig, bridgeExecutor, bridgeClock);
        this.rendererBinding = CachedProvider.of(new ConfigPairFactory(sourceConfig, this.rendererProvider, 0));
        ServiceProvider tokenStore = parentComponent.tokenStore;
        // Joins lifecycle state, the bridge factory, rendererBinding and the parent token store.
        // tokenProvider is used by webViewProvider, recursiveRenderer and loaderSetup.
        this.tokenProvider = CachedProvider.of(new QuadFactory(lifecycleState, bridgeFactory, this.rendererBinding, tokenStore, 1));
        this.storageProvider = CachedProvider.of(new PairedFactory(appContext, deviceInfo, 19));
        routeProvider = new SingleInputFactory(this.storageProvider, 25);
        // inputSource enters the graph only through this provider. requestProvider and
        // configHolder are its only consumers.
        this.inputProvider = InstanceProvider.of(inputSource);
        // requestProvider feeds six separately built WrappingFactory nodes that differ only in
        // their trailing integer: responseProvider, requestWrapper, requestWrapperSecondary,
        // bundleHolder, tracingProvider and flagProvider.
        requestProvider = CachedProvider.of(new RequestFactory(this.networkProvider, this.inputProvider, 1));
        responseProvider = CachedProvider.of(new WrappingFactory(requestProvider, 6));
        // parentComponent.configSource is the same value as the configSource local read earlier.
        // It is read again here directly.
        this.consentProvider = CachedProvider.of(new CombinedFactory(this.timingProvider, parentComponent.configSource, 25));
        this.deviceProvider = CachedProvider.of(new TripleFactory(clockDerivedProvider, bridgeClock, deviceInfo, 5));
        // consentProvider and deviceProvider are combined three times, with trailing integers 27
        // here, 26 for consentCombined and 28 for flagHolder. Each of the three is a separate
        // node.
        this.reportProvider = CachedProvider.of(new CombinedFactory(this.consentProvider, this.deviceProvider, 27));
        // dataProvider backs nine WrappingFactory instances in this constructor. They differ only
        // in their trailing integer: 21, 14, 17, 15, 13, 19, 20, 16 and 18.
        handlerHolder = new WrappingFactory(dataProvider, 14);
        handlerFactory = new ModuleFactory(contextSource, 2);
        loaderProvider = CachedProvider.of(new TripleFactory(flagStore, this.dispatcher, this.rendererProvider, 4));
        loaderHolder = new WrappingFactory(loaderProvider, 24);
        // cacheHelper is used both directly and through cacheProvider. sessionFactory and
        // reportBuilder receive both of them.
        cacheHelper = new CacheHelper(pathProvider);
        cacheProvider = CachedProvider.of(new ChainedFactory(pathProvider, cacheHelper, 14));
        bundleProvider = CachedProvider.of(new PairedFactory(this.policyProvider, pathProvider, 4));
        nativeStarter = new SingleInputFactory(settingsStore, 13);
        settingsProvider = new TripleFactory(this.dispatcher, cacheProvider, scheduledExecutor, 10);
        // adTaskRunner reaches the graph only through this factory. It then flows into interactor.
        messageFactory = new MessageFactory(adTaskRunner);
        nativeBridge = new NativeBridge(networkHelper);
        // The NativeBridge instance is shared. It goes into this adapter, and the same instance is
        // passed into rendererMaps.
        nativeHandlerHolder = new AdapterFactory(nativeBridge, 5);
        List nativeProviders = new ArrayList<>(1);
        List nativeCollections = new ArrayList<>(1);
        nativeCollections.add(nativeHandlerHolder);
        nativeProviders.add(emptyFactory);
        // The provider list holds only emptyFactory, and the collection list holds only
        // nativeHandlerHolder. interactor, ticketProvider and adProvider all read this set.
        this.handlerList = new ProviderSet(nativeProviders, nativeCollections);
        interactor = new SetBackedFactory(messageFactory, pathProvider, this.handlerList);
        // viewSource is a local, reachable only through viewProvider. viewProvider feeds
        // viewHolder, measurementProvider, the lifecycle and timer setters, locationTracker,
        // statsProvider and the two loader DerivedFactory nodes.
        ServiceProvider viewSource = CachedProvider.of(new TripleFactory(lifecycleState, deviceInfo, this.dispatcher, 1));
        viewProvider = CachedProvider.of(new CombinedFactory(lifecycleState, viewSource, 7));
        viewHolder = new ViewHolder(viewProvider);
        ServiceProvider rendererState = parentComponent.rendererState;
        // Passes viewHolder and viewProvider together. The parent's rendererState and the local
        // storage, dispatcher and timing nodes are also needed here, so all of them must already
        // exist.
        measurementProvider = new SetupFactory(viewHolder, rendererState, viewProvider, this.storageProvider, this.dispatcher, this.timingProvider, 8);
        ServiceProvider eventContribution = parentComponent.eventContribution;
        ServiceProvider flagOverrides = parentComponent.flagOverrides;
        eventProvider = new QuadFactory(eventContribution, this.dispatcher, appContext, flagOverrides, 2);
        loggerProvider = new PairedFactory(lifecycleState, this.dispatcher, 10);
        ticketProvider = new PairedFactory(appContext, this.handlerList, 12);
        ServiceProvider bundleSource = parentComponent.bundleSource;
        ServiceProvider bundleKeys = parentComponent.bundleKeys;
        ServiceProvider bundleExtras = parentComponent.bundleExtras;
        bundleBuilder = new TripleFactory(bundleSource, bundleKeys, bundleExtras, 6);
        pathAdapter = new SingleInputFactory(pathProvider, 15);
        adProvider = new SingleInputFactory(this.handlerList, 8);
        ConfigFactory schedulerConfig = new ConfigFactory(sourceConfig, 0);
        scheduler = new AdapterFactory(schedulerConfig, 17);
        workerProvider = new SingleInputFactory(appContext, 14);
        reportBuilder = new PairedFactory(cacheHelper, cacheProvider, 13);
        configHolder = new SingleInputFactory(this.inputProvider, 19);
        keyProvider = new TripleFactory(this.dispatcher, executor, deviceInfo, 7);
        sessionProvider = new SingleInputFactory(appContext, 10);
        ServiceProvider measurementState = parentComponent.measurementState;
        ServiceProvider measurementBinding = CachedProvider.of(new PairedFactory(measurementState, appContext, 3));
        tokenHolder = new SingleInputFactory(measurementBinding, 7);
        trackingProvider = new PairedFactory(appContext, executor, 17);
        urlProvider = new SingleInputFactory(appContext, 21);
        // StatelessFactory takes only an integer, so this contribution has no inputs from the
        // graph. lazyCache below is built the same way with a different integer.
        this.lazyRegistry = new StatelessFactory(24);
        ServiceProvider linkStore = parentComponent.linkStore;
        linkProvider = new PairedFactory(linkStore, appContext, 16);
        lazyCache = new StatelessFactory(23);
        eventHolder = new SingleInputFactory(renderMode, 18);
        eventSink = new SingleInputFactory(flagOverrides, 9);
        renderBridge = CachedProvider.of(new SingleInputFactory(bundleSource, 4));
        // Reads parentComponent.settingsStore and bundleSource directly. These are the same values
        // as the settingsStore and bundleSource locals. renderBridge from the line above must
        // already exist.
        rendererBuilder = new AggregateFactory(parentComponent.settingsStore, emptyFactory, parentComponent.reportSink, pathProvider, this.dispatcher, renderBridge, parentComponent.bundleSource, parentComponent.reportExtras);
        mediatorProvider = new SingleInputFactory(appContext, 20);
        InstanceProvider requestInstance = InstanceProvider.of(requestSource);
        mediatorHolder = new SingleInputFactory(requestInstance, 11);
        PairedFactory clockRendererFactory = new PairedFactory(this.clockProvider, this.rendererProvider, 15);
        TripleFactory hookFactory = new TripleFactory(parentComponent.hookStore, this.dispatcher, emptyFactory, 9);
        SingleInputFactory flagFactory = new SingleInputFactory(flagStore, 17);
        // Aliases of parent fields already read into locals. They carry the same references under
        // new names.
        ServiceProvider settingsForContext = parentComponent.settingsStore;
        InstanceProvider contextForFactory = parentComponent.contextInstance;
        QuintFactory contextFactory = new QuintFactory(settingsForContext, emptyFactory, pathProvider, this.dispatcher, contextForFactory, 3);
        SingleInputFactory dispatcherFactory = new SingleInputFactory(this.dispatcher, 16);
        AppContextProvider sharedContext = parentComponent.appContext;
        TripleFactory overrideFactory = new TripleFactory(sharedContext, flagOverrides, settingsForContext, 8);
        PairedFactory localStoreFactory = new PairedFactory(this.dispatcher, parentComponent.localStore, 11);
        SingleInputFactory appContextSingle = new SingleInputFactory(sharedContext, 6);
        PairedFactory appDispatcherFactory = new PairedFactory(sharedContext, this.dispatcher, 14);
        // The arguments match what follows: exactly one addCollection call (nativeStarter), then
        // 37 add calls. Adding or removing a contribution means adjusting these counts to match.
        ProviderSetBuilder setBuilder = new ProviderSetBuilder(37, 1);
        setBuilder.addCollection(nativeStarter);
        setBuilder.add(settingsProvider);
        setBuilder.add(interactor);
        setBuilder.add(measurementProvider);
        setBuilder.add(eventProvider);
        setBuilder.add(loggerProvider);
        setBuilder.add(ticketProvider);
        setBuilder.add(bundleBuilder);
        setBuilder.add(pathAdapter);
        setBuilder.add(adProvider);
        setBuilder.add(scheduler);
        setBuilder.add(workerProvider);
        setBuilder.add(reportBuilder);
        setBuilder.add(configHolder);
        setBuilder.add(keyProvider);
        setBuilder.add(sessionProvider);
        setBuilder.add(tokenHolder);
        setBuilder.add(trackingProvider);
        // eventContribution and extraContribution come straight from the parent. All the other
        // entries in this builder are factories constructed in this constructor.
        setBuilder.add(eventContribution);
        setBuilder.add(urlProvider);
        setBuilder.add(parentComponent.extraContribution);
        setBuilder.add(this.lazyRegistry);
        setBuilder.add(linkProvider);
        setBuilder.add(lazyCache);
        setBuilder.add(eventHolder);
        setBuilder.add(eventSink);
        setBuilder.add(rendererBuilder);
        setBuilder.add(mediatorProvider);
        setBuilder.add(mediatorHolder);
        setBuilder.add(clockRendererFactory);
        setBuilder.add(hookFactory);
        setBuilder.add(flagFactory);
        setBuilder.add(contextFactory);
        setBuilder.add(dispatcherFactory);
        setBuilder.add(overrideFactory);
        setBuilder.add(localStoreFactory);
        setBuilder.add(appContextSingle);
        setBuilder.add(appDispatcherFactory);
        // The built set feeds only contributionFactory. contributionFactory then goes into
        // sessionFactory, so these contributions reach adLoader that way.
        ProviderSet contributions = setBuilder.build();
        AppContextProvider loaderContext = parentComponent.appContext;
        QuadFactory contributionFactory = new QuadFactory(loaderContext, contributions, this.signalProvider, bridgeExecutor, 3);
        ExecutorProvider sessionExecutor = parentComponent.executor;
        ScheduledExecutorProvider loaderExecutor = parentComponent.scheduledExecutor;
        // sessionFactory collects the policy, cache, lifecycle, bundle, clock and contribution
        // nodes. The same instance is used in compositeFactory and passed to AdLoaderFactory.
        SessionFactory sessionFactory = new SessionFactory(this.policyProvider, sessionExecutor, cacheHelper, this.lifecycleHelper, cacheProvider, bundleProvider, loaderExecutor, this.clockProvider, contributionFactory, this.dispatcher);
        // The casts pick the ServiceProvider or BaseProvider form of each argument. This lets the
        // five-argument overload with a trailing integer be chosen.
        CompositeFactory compositeFactory = new CompositeFactory((ServiceProvider) loaderContext, (BaseProvider) sessionFactory, defaultProvider, (ServiceProvider) this.pipelineProvider, (BaseProvider) loaderExecutor, 7);
        // adapterSource is shared. primaryAdapter reads it with trailing integer 0 and
        // adapterProvider with 1.
        ServiceProvider adapterSource = CachedProvider.of(new ChainedFactory(compositeFactory, loaderExecutor, 18));
        ServiceProvider primaryAdapter = CachedProvider.of(new SingleInputFactory(adapterSource, 0));
        // Traced through, listenerProviders ends up as [routeProvider, responseProvider,
        // reportProvider, loaderHolder, primaryAdapter], five entries as sized.
        // listenerCollections ends up as [handlerHolder, handlerFactory].
        List listenerProviders = new ArrayList<>(5);
        List listenerCollections = new ArrayList<>(2);
        listenerProviders.add(routeProvider);
        listenerProviders.add(responseProvider);
        listenerProviders.add(this.reportProvider);
        listenerCollections.add(handlerHolder);
        listenerCollections.add(handlerFactory);
        listenerProviders.add(loaderHolder);
        listenerProviders.add(primaryAdapter);
        ProviderSet listenerSet = new ProviderSet(listenerProviders, listenerCollections);
        // Chains contextSource with the listener set. The result reaches loaderSetup through the
        // handlerSet alias.
        this.handlerSetProvider = CachedProvider.of(new ChainedFactory(contextSource, listenerSet, 3));
        ConfigFactory webViewConfig = new ConfigFactory(sourceConfig, 1);
        ServiceProvider globalSource = CachedProvider.of(GlobalSource.INSTANCE);
        // Gathers tokenProvider, viewHolder, pathProvider, webViewConfig, globalSource and four
        // parent values. loaderSetup receives it.
        webViewProvider = CachedProvider.of(new DependencyBundleFactory(this.tokenProvider, parentComponent.executor, viewHolder, parentComponent.rendererState, pathProvider, webViewConfig, globalSource, parentComponent.lifecycleState, parentComponent.measurementState));
        AdapterFactory networkAdapter = new AdapterFactory(networkHelper, 4);
        ConfigFactory nativeConfig = new ConfigFactory(sourceConfig, 2);
        ModuleFactory nativeModule = new ModuleFactory(contextSource, 14);
        // recursiveRenderer is the only entry in the "RecursiveRendererNative" map. nativeConfig,
        // nativeModule and networkAdapter are reused in nativeRendererSource.
        SetupFactory recursiveRenderer = new SetupFactory(parentComponent.contextInstance, networkAdapter, nativeConfig, nativeModule, this.tokenProvider, this.rendererBinding, 5);
        LinkedHashMap recursiveRenderers = MapUtil.newLinkedHashMap(1);
        recursiveRenderers.put("RecursiveRendererNative", recursiveRenderer);
        ProviderMap recursiveRendererMap = new ProviderMap(recursiveRenderers);
        // Wraps this instance for the renderer factories below. Fields assigned after this line
        // are still unassigned at the moment it is wrapped.
        InstanceProvider graphInstance = InstanceProvider.wrap(this);
        RendererContextFactory thirdPartyContext = new RendererContextFactory(pathProvider, graphInstance, parentComponent.thirdPartyConfig, 2);
        ServiceProvider rendererRegistry = parentComponent.rendererRegistry;
        // Both delegating entries share policyProvider, rendererRegistry and entry integer 12.
        // They differ in their third and fourth arguments, the parent's rendererExtras and
        // thirdPartyContext here versus rtbBridge and rtbContext.
        EntryFactory thirdPartyRenderer = new EntryFactory(this.policyProvider, rendererRegistry, parentComponent.rendererExtras, thirdPartyContext, 12);
        SingleInputFactory rtbBridge = new SingleInputFactory(renderBridge, 3);
        RendererContextFactory rtbContext = new RendererContextFactory(pathProvider, graphInstance, parentComponent.executor, 3);
        EntryFactory rtbRenderer = new EntryFactory(this.policyProvider, rendererRegistry, rtbBridge, rtbContext, 12);
        // Two entries in insertion order: "ThirdPartyRenderer", then "RtbRendererNative".
        LinkedHashMap delegatingRenderers = MapUtil.newLinkedHashMap(2);
        delegatingRenderers.put("ThirdPartyRenderer", thirdPartyRenderer);
        delegatingRenderers.put("RtbRendererNative", rtbRenderer);
        ProviderMap delegatingRendererMap = new ProviderMap(delegatingRenderers);
        // appContextSetting and lifecycleSetting go through OnceProvider.of rather than
        // CachedProvider.of. lifecycleSetting takes appContextSetting as input and is passed only
        // to firstPartyFactory.
        ServiceProvider appContextSetting = OnceProvider.of(new SettingFactory(sharedContext, 5));
        ServiceProvider lifecycleSetting = OnceProvider.of(new CombinedFactory(appContextSetting, lifecycleState, 24));
        interstitialProvider = CachedProvider.of(new TripleFactory(sharedContext, settingsStore, this.signalProvider, 0));
        EnvironmentProvider environment = parentComponent.environment;
        DerivedFactory environmentFactory = new DerivedFactory(environment, 13);
        ServiceProvider handlerSet = this.handlerSetProvider;
        // bidRequestProvider depends on interstitialProvider from two lines above and on
        // networkProvider. Its bidRequests alias goes to both firstPartyState and
        // firstPartyFactory.
        bidRequestProvider = CachedProvider.of(new SetupFactory(pathProvider, parentComponent.measurementState, interstitialProvider, parentComponent.executor, this.networkProvider, environmentFactory, 1));
        ServiceProvider firstPartySource = CachedProvider.of(FirstPartySource.INSTANCE);
        ServiceProvider bidRequests = bidRequestProvider;
        // firstPartySource is shared by firstPartyState, firstPartyFactory and firstPartyRenderer.
        ServiceProvider firstPartyState = CachedProvider.of(new DependencyBundleFactory(this.dispatcher, parentComponent.thirdPartyConfig, bidRequests, pathProvider, parentComponent.bridgeExecutor, parentComponent.bridgeClock, parentComponent.tokenStore, parentComponent.stateStore, firstPartySource));
        FirstPartyFactory firstPartyFactory = new FirstPartyFactory(pathProvider, lifecycleSetting, parentComponent.measurementState, parentComponent.executor, this.networkProvider, this.dispatcher, firstPartyState, bidRequests, parentComponent.settingsStore, parentComponent.bridgeExecutor, parentComponent.bridgeClock, parentComponent.tokenStore, parentComponent.stateStore, firstPartySource);
        AdapterFactory firstPartyAdapter = new AdapterFactory(firstPartyFactory, 9);
        // firstPartyFactory is used twice in this chain, once directly and once inside
        // firstPartyAdapter.
        ChainedFactory firstPartyChain = new ChainedFactory(firstPartyFactory, firstPartyAdapter, 7);
        EntryFactory firstPartyRenderer = new EntryFactory(graphInstance, firstPartyChain, parentComponent.firstPartyConfig, firstPartySource, 11);
        LinkedHashMap firstPartyRenderers = MapUtil.newLinkedHashMap(1);
        firstPartyRenderers.put("FirstPartyRenderer", firstPartyRenderer);
        ProviderMap firstPartyRendererMap = new ProviderMap(firstPartyRenderers);
        ServiceProvider nativeRendererSource = CachedProvider.of(new CompositeFactory((ServiceProvider) parentComponent.contextInstance, (BaseProvider) nativeConfig, (BaseProvider) nativeModule, (BaseProvider) networkAdapter, (ServiceProvider) parentComponent.environment, 4));
        // Combines the three renderer maps with nativeRendererSource and the shared nativeBridge.
        // loaderSetup receives the result.
        ServiceProvider rendererMaps = CachedProvider.of(new CompositeFactory(recursiveRendererMap, delegatingRendererMap, firstPartyRendererMap, nativeRendererSource, nativeBridge));
        // Most of the earlier top-level nodes converge here: policy, tokens, the handler set, the
        // webview, the renderer maps and rendererBinding. The result is passed only to
        // AdLoaderFactory.
        LoaderSetupFactory loaderSetup = new LoaderSetupFactory(parentComponent.appContext, this.policyProvider, this.tokenProvider, handlerSet, webViewProvider, parentComponent.tokenStore, rendererMaps, parentComponent.settingsStore, this.rendererBinding, this.signalProvider);
        DerivedFactory viewDerived = new DerivedFactory(viewProvider, 2);
        ServiceProvider requestWrapper = CachedProvider.of(new WrappingFactory(requestProvider, 8));
        // Two providers and no collections. viewDerived uses trailing integer 2 and requestWrapper
        // uses 8.
        List loaderProviders = new ArrayList<>(2);
        List noLoaderCollections = Collections.EMPTY_LIST;
        loaderProviders.add(viewDerived);
        loaderProviders.add(requestWrapper);
        ProviderSet loaderSet = new ProviderSet(loaderProviders, noLoaderCollections);
        ServiceProvider loaderSetConsumer = CachedProvider.of(new SetConsumerFactory(loaderSet, 14));
        AppContextProvider networkContext = parentComponent.appContext;
        WrappingFactory networkContextWrapper = new WrappingFactory(networkContext, 28);
        WrappingFactory versionWrapper = new WrappingFactory(parentComponent.versionInfo, 29);
        ServiceProvider timeSourceForNetwork = parentComponent.timeSource;
        // networkComposite is shared by networkLoader and networkChain. versionWrapper is also
        // reused later by registryEntry.
        CompositeFactory networkComposite = new CompositeFactory(networkContext, parentComponent.sessionInfo, versionWrapper, parentComponent.networkState, timeSourceForNetwork, 6);
        CompositeFactory networkLoader = new CompositeFactory(networkContextWrapper, networkComposite, timeSourceForNetwork, networkContext, parentComponent.executor);
        WrappingFactory pathWrapper = new WrappingFactory(pathProvider, 25);
        ChainedFactory networkChain = new ChainedFactory(pathWrapper, networkComposite, 13);
        SetupFactory networkEntry = new SetupFactory(networkContext, this.dispatcher, networkChain, parentComponent.settingsStore, defaultProvider, this.signalProvider);
        LinkedHashMap networkEntries = MapUtil.newLinkedHashMap(1);
        networkEntries.put("Network", networkEntry);
        // The single "Network" entry is held in a LazyProviderMap rather than the ProviderMap used
        // for the other named maps.
        LazyProviderMap networkMap = new LazyProviderMap(networkEntries);
        DerivedFactory viewDerivedSecondary = new DerivedFactory(viewProvider, 1);
        ServiceProvider requestWrapperSecondary = CachedProvider.of(new WrappingFactory(requestProvider, 10));
        ServiceProvider loaderSource = CachedProvider.of(new LoaderFactory(parentComponent.appContext, this.dispatcher, parentComponent.executor, parentComponent.scheduledExecutor, parentComponent.bundleKeys, parentComponent.timeSource, emptyFactory, 0));
        ServiceProvider loaderDerived = CachedProvider.of(new DerivedFactory(loaderSource, 12));
        ServiceProvider consentCombined = CachedProvider.of(new CombinedFactory(this.consentProvider, this.deviceProvider, 26));
        WrappingFactory dataWrapper = new WrappingFactory(dataProvider, 17);
        ModuleFactory loaderModule = new ModuleFactory(contextSource, 11);
        WrappingFactory loaderWrapper = new WrappingFactory(loaderProvider, 23);
        PairedFactory linkFactory = new PairedFactory(sharedContext, linkStore, 5);
        ServiceProvider linkAdapter = CachedProvider.of(new AdapterFactory(linkFactory, 14));
        // Traced through, networkProviders ends up as [viewDerivedSecondary,
        // requestWrapperSecondary, loaderDerived, consentCombined, loaderWrapper, linkAdapter],
        // six entries as sized. networkCollections ends up as [dataWrapper, loaderModule].
        List networkProviders = new ArrayList<>(6);
        List networkCollections = new ArrayList<>(2);
        networkProviders.add(viewDerivedSecondary);
        networkProviders.add(requestWrapperSecondary);
        networkProviders.add(loaderDerived);
        networkProviders.add(consentCombined);
        networkCollections.add(dataWrapper);
        networkCollections.add(loaderModule);
        networkProviders.add(loaderWrapper);
        networkProviders.add(linkAdapter);
        ProviderSet networkSet = new ProviderSet(networkProviders, networkCollections);
        // networkSetConsumer is used twice, in networkMapChain and as the first argument of
        // adAggregate.
        SetConsumerFactory networkSetConsumer = new SetConsumerFactory(networkSet, 10);
        ChainedFactory networkMapChain = new ChainedFactory(networkMap, networkSetConsumer, 15);
        AppContextProvider adapterContext = parentComponent.appContext;
        // settingsPair and settingsPairSecondary take the same two inputs and differ only in their
        // trailing integer, 7 versus 6. They lead different chains.
        PairedFactory settingsPair = new PairedFactory(adapterContext, settingsStore, 7);
        AdapterFactory settingsAdapter = new AdapterFactory(settingsPair, 15);
        ServiceProvider policy = this.policyProvider;
        ChainedFactory policyChain = new ChainedFactory(settingsAdapter, policy, 17);
        PairedFactory settingsPairSecondary = new PairedFactory(adapterContext, settingsStore, 6);
        EntryFactory registryEntry = new EntryFactory(adapterContext, parentComponent.primaryRegistry, parentComponent.secondaryRegistry, versionWrapper, 8);
        ChainedFactory registryChain = new ChainedFactory(settingsPairSecondary, registryEntry, 16);
        // policy is the policyProvider field read into a local. It appears here, in policyChain
        // and in AdLoaderFactory.
        AggregateFactory adAggregate = new AggregateFactory(networkSetConsumer, registryChain, policy, this.dispatcher, parentComponent.executor, parentComponent.timeSource, this.signalProvider, adapterContext, 4);
        // adLoader is built last among the top-level nodes because it takes the most of them.
        // These include sessionManager, methodRegistry, loaderSetup, loaderSetConsumer,
        // networkLoader, sessionFactory, networkMapChain, policyChain and adAggregate.
        adLoader = CachedProvider.of(new AdLoaderFactory(this.sessionManager, this.dispatcher, policy, methodRegistry, loaderSetup, loaderSetConsumer, networkLoader, sessionFactory, networkMapChain, this.rendererBinding, policyChain, adAggregate));
        // The fields from here on reuse nodes that already exist: dataProvider, contextSource,
        // viewProvider, requestProvider, loaderProvider and the consent/device pair. They can
        // therefore be reordered among themselves without breaking assignment order.
        dataHolder = new WrappingFactory(dataProvider, 15);
        // ConstantFactory is given only an integer. sizeTracker, idGenerator, callbackHolder,
        // flowHolder and clockHolder differ only in that integer.
        sizeTracker = new ConstantFactory(17);
        lifecycleSource = new SettingFactory(viewProvider, 28);
        eventBus = new WrappingFactory(dataProvider, 13);
        hookProvider = new ModuleFactory(contextSource, 5);
        dataSource = new SourceConfigReader(sourceConfig);
        timerSource = new SettingFactory(viewProvider, 27);
        bundleHolder = CachedProvider.of(new WrappingFactory(requestProvider, 5));
        pingProvider = new WrappingFactory(dataProvider, 19);
        pingSender = new ModuleFactory(contextSource, 1);
        // locationTracker takes viewProvider directly rather than through a factory.
        locationTracker = new LocationTracker(viewProvider);
        tracingProvider = CachedProvider.of(new WrappingFactory(requestProvider, 7));
        sinkProvider = new WrappingFactory(dataProvider, 20);
        logSink = new ModuleFactory(contextSource, 4);
        metricsSink = new ModuleFactory(contextSource, 10);
        idGenerator = new ConstantFactory(21);
        statsSink = new ModuleFactory(contextSource, 13);
        statsProvider = CachedProvider.of(new DerivedFactory(viewProvider, 0));
        flagProvider = CachedProvider.of(new WrappingFactory(requestProvider, 9));
        flagHolder = CachedProvider.of(new CombinedFactory(this.consentProvider, this.deviceProvider, 28));
        rewardProvider = new WrappingFactory(dataProvider, 16);
        rewardSink = new ModuleFactory(contextSource, 6);
        callbackHolder = new ConstantFactory(18);
        // Reads the same adapterSource as primaryAdapter but with trailing integer 1, so it is a
        // separate node.
        adapterProvider = CachedProvider.of(new SingleInputFactory(adapterSource, 1));
        WrappingFactory adapterDataWrapper = new WrappingFactory(dataProvider, 18);
        ModuleFactory adapterModule = new ModuleFactory(contextSource, 12);
        List noAdapterProviders = Collections.EMPTY_LIST;
        // adapterSet has no providers and two collections: the dataProvider wrapper with integer
        // 18 and the contextSource module with integer 12.
        List adapterCollections = new ArrayList<>(2);
        adapterCollections.add(adapterDataWrapper);
        adapterCollections.add(adapterModule);
        ProviderSet adapterSet = new ProviderSet(noAdapterProviders, adapterCollections);
        adapterSetProvider = CachedProvider.of(new SetConsumerFactory(adapterSet, 13));
        hookSink = new ModuleFactory(contextSource, 0);
        flowHolder = new ConstantFactory(22);
        fileSink = new ModuleFactory(contextSource, 3);
        // SchemaHolder is the only non-ModuleFactory consumer of contextSource among the fields
        // assigned here.
        schemaHolder = new SchemaHolder(contextSource);
        retrySink = new ModuleFactory(contextSource, 7);
        bannerHolder = new WrappingFactory(loaderProvider, 22);
        clockHolder = new ConstantFactory(20);
        // hookModule is not stored as a field. It is reachable only through the one-collection
        // hookSet consumed by map.
        ModuleFactory hookModule = new ModuleFactory(contextSource, 8);
        List noHookProviders = Collections.EMPTY_LIST;
        List hookCollections = new ArrayList<>(1);
        hookCollections.add(hookModule);
        ProviderSet hookSet = new ProviderSet(noHookProviders, hookCollections);
        this.map = CachedProvider.of(new SetConsumerFactory(hookSet, 7));
    }
}
