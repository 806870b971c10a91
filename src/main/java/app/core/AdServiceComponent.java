/*
 * Builds, in its constructor, a fixed graph of provider and factory objects from the services on a
 * ModuleComponent, a ScopeProvider, an Environment, a DataSource and a DataSink, and exposes four
 * of them through the AdComponent accessors. Each object is created only after everything it
 * receives exists, so the statement order follows the dependency order. One RequestState, built
 * from the Environment, is handed to many factories as shared state. Most nodes are kept only as
 * locals, several are stored in public final fields, and the four accessors read the Environment,
 * the ScopeProvider or two of the stored providers.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wires the ad service's providers and factories for one component instance.
 */
public final class AdServiceComponent implements AdComponent {
    /**
     * Field initializers run before the constructor body, so self already refers to this instance
     * when the first assignment below executes.
     */
    public final AdServiceComponent self = this;
    /**
     * Source of most inputs: the constructor reads roughly thirty of its fields (client, renderer,
     * clock, module, scope, consent, request and more) and passes them into the factories.
     */
    public final ModuleComponent moduleComponent;
    public final Environment environment;
    public final ScopeProvider scopeProvider;
    /**
     * Built from the Environment and passed through the local alias state to most factories, so
     * they all share this one RequestState instance.
     */
    public final RequestState requestState;
    public final StateFactory stateFactory;
    /**
     * Used by configFactory, handlerConnector, rendererSelector, networkRenderer, networkAggregate
     * and requestConfigProvider, and its value is what getSignalsProvider returns.
     */
    public final ServiceProvider configProvider;
    public final ServiceProvider defaultProvider;
    public final StateFactory secondaryStateFactory;
    public final ServiceProvider staticProvider;
    public final ServiceProvider sessionProvider;
    public final ServiceProvider defaultEnvironmentProvider;
    public final ServiceProvider appSettingsProvider;
    public final ServiceProvider adRequestProvider;
    public final ServiceProvider loaderProvider;
    public final ServiceProvider clientProvider;
    public final ServiceProvider requestConfigProvider;
    public final ServiceProvider adRendererProvider;
    /**
     * One of five DerivedFactory fields over the same identityService (with identityReader,
     * identityWriter, identityObserver and identityCleaner) that differ only in their integer
     * argument.
     */
    public final DerivedFactory identityHandler;
    /**
     * Built from an integer alone, like fallbackFactory, placeholderFactory, emptyFactory,
     * defaultFlagFactory and alternateFlagFactory.
     */
    public final IndexedFactory constantFactory;
    /**
     * Built over renderState, as is renderHint, which uses a different integer argument.
     */
    public final SettingFactory renderSetting;
    public final DerivedFactory identityReader;
    /**
     * All ScopedFactory fields wrap the same scopeProvider and differ only in their integer
     * argument.
     */
    public final ScopedFactory scopedHandler;
    public final DerivedFactory sharedStateFactory;
    public final QueryFactory queryFactory;
    public final HolderFactory renderHolder;
    public final ServiceProvider dataReader;
    public final DerivedFactory identityWriter;
    public final ScopedFactory scopedLoader;
    public final ScopedFactory scopedTracker;
    public final SettingFactory renderHint;
    public final ServiceProvider dataWriter;
    public final DerivedFactory identityObserver;
    public final ScopedFactory scopedObserver;
    public final IndexedFactory fallbackFactory;
    public final ScopedFactory scopedWriter;
    public final ServiceProvider renderForwarder;
    public final ServiceProvider dataObserver;
    public final ServiceProvider combinedProvider;
    public final DerivedFactory identityCleaner;
    public final ScopedFactory scopedReader;
    public final IndexedFactory placeholderFactory;
    /**
     * Second link over pipelineProvider; the first link is the pipelineLinked local that goes into
     * the ad request set.
     */
    public final ServiceProvider pipelineResultProvider;
    public final ServiceProvider identitySetProvider;
    public final ScopedFactory scopedRoot;
    public final IndexedFactory emptyFactory;
    public final ScopedFactory scopedHost;
    public final ServiceProvider scopedSetProvider;
    public final IndexedFactory defaultFlagFactory;
    public final IndexedFactory alternateFlagFactory;

    /**
     * Every field is final and assigned exactly once here. A local or a final field that is read
     * before its assignment does not compile, so a statement can only move up if everything it
     * reads is still assigned above it.
     */
    public AdServiceComponent(ModuleComponent moduleComponent, ScopeProvider scopeProvider, Environment env, DataSource dataSource, DataSink dataSink) {
        this.moduleComponent = moduleComponent;
        environment = env;
        this.scopeProvider = scopeProvider;
        this.requestState = new RequestState(env);
        // Wraps the shared requestState. secondaryStateFactory wraps the same instance with a
        // different integer argument, so the two factories are distinct objects over one state.
        this.stateFactory = new StateFactory(this.requestState, 1);
        this.configProvider = CachedProviders.of(new LinkedFactory(moduleComponent.client, 29));
        // Assigned before the rendererFactory built below, which reads it through this.
        this.defaultProvider = CachedProviders.of(DefaultSettingsFactory.INSTANCE);
        // Short local aliases of fields read many times below; they refer to the same objects as
        // the fields.
        RequestState state = this.requestState;
        TimeSource timeSource = moduleComponent.timeSource;
        CompositeFactory rendererFactory = new CompositeFactory(moduleComponent.renderer, timeSource, state, this.defaultProvider, this.stateFactory, 2);
        ServiceProvider rendererProvider = CachedProviders.of(rendererFactory);
        InstanceProvider clock = moduleComponent.clock;
        ModuleContext moduleContext = moduleComponent.module;
        ScopeInfo scope = moduleComponent.scope;
        // This ConfigFactory is consumed only by the AdRendererFactory at the end of the
        // constructor.
        ConfigFactory configFactory = new ConfigFactory(clock, moduleContext, scope, state, this.stateFactory, this.configProvider, rendererProvider);
        // Alias of stateFactory. It is passed to the state set, networkHandler, analyticsHandler,
        // requestStateHandler and the collector, and never to secondaryStateFactory's users.
        StateFactory primaryStateFactory = this.stateFactory;
        ModuleFactory moduleFactory = new ModuleFactory(moduleContext);
        this.secondaryStateFactory = new StateFactory(state, 0);
        this.staticProvider = CachedProviders.of(StaticInfoFactory.INSTANCE);
        // Needs secondaryStateFactory and staticProvider, which are assigned on the two lines
        // above. The result also feeds keyedModuleFactory, dataSourceProvider and
        // firstPartySource.
        ServiceProvider moduleProvider = CachedProviders.of(new CompositeFactory(moduleContext, moduleFactory, scope, this.secondaryStateFactory, this.staticProvider, 1));
        ServiceProvider signalsKeyProvider = CachedProviders.of(LocaleContextWrapper.INSTANCE);
        ServiceProvider rendererKeyProvider = CachedProviders.of(DisplayUtil.INSTANCE);
        int mapMarker = ValueMapProvider.initMarker;
        // LinkedHashMap keeps insertion order, so SIGNALS comes before RENDERER when the map is
        // iterated.
        LinkedHashMap keyedProviders = MapUtil.newLinkedMap(2);
        keyedProviders.put(SignalKey.SIGNALS, signalsKeyProvider);
        keyedProviders.put(SignalKey.RENDERER, rendererKeyProvider);
        ValueMapProvider keyedMap = new ValueMapProvider(keyedProviders);
        PairFactory keyedModuleFactory = new PairFactory(moduleProvider, keyedMap, 10);
        ServiceProvider adUnitProvider = CachedProviders.of(new AdapterFactory(keyedModuleFactory, 12));
        int setMarker = ProviderSet.initMarker;
        List interceptors = new ArrayList<>(2);
        // Collections.EMPTY_LIST is one shared immutable list, and any add on it throws
        // UnsupportedOperationException. The other ProviderSet instances built with it below share
        // that rule.
        List interceptorCollections = Collections.EMPTY_LIST;
        interceptors.add(AppUtils2.INSTANCE);
        interceptors.add(ChainSolver.INSTANCE);
        ProviderSet interceptorSet = new ProviderSet(interceptors, interceptorCollections);
        ServiceProvider secondary = moduleComponent.secondary;
        // rendererProvider is reused here. The same rendererProvider instance also reaches
        // configFactory, rendererCombined and renderStateHandler.
        ServiceProvider requestProvider = CachedProviders.of(new RequestFactory(rendererProvider, interceptorSet, secondary));
        List engineProviders = new ArrayList<>(1);
        List engineCollections = Collections.EMPTY_LIST;
        engineProviders.add(EngineDefaults.INSTANCE);
        ProviderSet engineSet = new ProviderSet(engineProviders, engineCollections);
        // staticDerived is built on staticProvider and reused later by timedStatic.
        ServiceProvider staticDerived = CachedProviders.of(new DerivedFactory(this.staticProvider, 26));
        ServiceProvider cacheConfig = CachedProviders.of(new JoinedFactory(engineSet, staticDerived, 9));
        ServiceProvider adRequestService = CachedProviders.of(new CombinedFactory(requestProvider, cacheConfig, 29));
        // identityService joins storage with the clock. About a dozen DerivedFactory objects,
        // local and field, are later built over it.
        ServiceProvider identityService = CachedProviders.of(new JoinedFactory(moduleComponent.storage, clock, 1));
        DerivedFactory deviceService = new DerivedFactory(identityService, 21);
        ServiceProvider jobSchedulerService = CachedProviders.of(Checks.INSTANCE);
        LinkedFactory moduleLinked = new LinkedFactory(moduleContext, 2);
        DefaultsFactory defaultsFactory = new DefaultsFactory(moduleLinked, moduleComponent.defaults);
        ConsentProvider consent = moduleComponent.consent;
        PairFactory consentFactory = new PairFactory(defaultsFactory, consent, 19);
        PairFactory schedulerFactory = new PairFactory(jobSchedulerService, consentFactory, 20);
        ServiceProvider base = CachedProviders.of(new AdapterFactory(schedulerFactory, 16));
        // The two lists are filled in alternating order. signalsList ends as [adRequestService,
        // base] and signalsCollections as [adUnitProvider, deviceService], each at its capacity of
        // 2.
        List signalsList = new ArrayList<>(2);
        List signalsCollections = new ArrayList<>(2);
        signalsCollections.add(adUnitProvider);
        signalsList.add(adRequestService);
        signalsCollections.add(deviceService);
        signalsList.add(base);
        ProviderSet signalsSet = new ProviderSet(signalsList, signalsCollections);
        SetFactory signalsSetFactory = new SetFactory(signalsSet, 21);
        ServiceProvider request = moduleComponent.request;
        // signalsService pairs moduleComponent.request with the signals set. It is one of the most
        // shared nodes: pipeline, the render stages, rendererSelector, requestSignals,
        // networkAggregate and AdRendererFactory all receive it.
        ServiceProvider signalsService = CachedProviders.of(new PairFactory(request, signalsSetFactory, 24));
        SettingFactory npaSetting = new SettingFactory(moduleComponent.adUnit, 13);
        ServiceProvider appInfo = moduleComponent.appInfo;
        SettingFactory inspectorDataSetting = new SettingFactory(appInfo, 10);
        // Event settings keyed by string name. Both are SettingFactory objects that read
        // moduleComponent.adUnit or appInfo with different integer arguments.
        LinkedHashMap events = MapUtil.newLinkedMap(2);
        events.put("setAppMeasurementNPA", npaSetting);
        events.put("setInspectorServerData", inspectorDataSetting);
        ValueMapProvider eventMap = new ValueMapProvider(events);
        // Must be assigned before cookieSetting and the session alias below, which read it.
        this.sessionProvider = CachedProviders.of(new EnvironmentFactory(env, moduleContext, 1));
        SettingFactory cookieSetting = new SettingFactory(this.sessionProvider, 14);
        ServiceProvider version = moduleComponent.version;
        SettingFactory renderInBrowserSetting = new SettingFactory(version, 12);
        // This setting is wrapped in CachedProviders.of, while every other value put into timers
        // is a bare SettingFactory.
        ServiceProvider contentUrlSetting = CachedProviders.of(new SettingFactory(consent, 7));
        ServiceProvider session = this.sessionProvider;
        SettingFactory contentVerticalSetting = new SettingFactory(consent, 8);
        SettingFactory consentConfigSetting = new SettingFactory(moduleContext, 11);
        SettingFactory inspectorGestureSetting = new SettingFactory(appInfo, 9);
        SettingFactory testModeSetting = new SettingFactory(appInfo, 15);
        // Sized for the seven put calls that follow. Insertion order matches the order of those
        // calls.
        LinkedHashMap timers = MapUtil.newLinkedMap(7);
        timers.put("setCookie", cookieSetting);
        timers.put("setRenderInBrowser", renderInBrowserSetting);
        timers.put("contentUrlOptedOutSetting", contentUrlSetting);
        timers.put("contentVerticalOptedOutSetting", contentVerticalSetting);
        timers.put("setAppMeasurementConsentConfig", consentConfigSetting);
        timers.put("setInspectorGesture", inspectorGestureSetting);
        timers.put("setTestMode", testModeSetting);
        ValueMapProvider timerMap = new ValueMapProvider(timers);
        // Combines the event map and the timer map. It is passed on only to AdRendererFactory.
        SettingsRegistry sdkSettings = new SettingsRegistry(eventMap, timerMap);
        ServiceProvider resource = moduleComponent.resource;
        ServiceProvider stateSource = moduleComponent.state;
        PrivacyFactory bridgeHandler = new PrivacyFactory(moduleComponent.privacy, moduleComponent.staticInfo, resource, stateSource);
        // Read through the alias envDefaults by the connector, recursiveRenderer, rendererSelector
        // and AdRendererFactory.
        defaultEnvironmentProvider = CachedProviders.of(new EnvironmentFactory(env, this.defaultProvider, 0));
        ServiceProvider context = moduleComponent.context;
        ServiceProvider envDefaults = defaultEnvironmentProvider;
        // connector joins secondary, the privacy bridge, envDefaults and context. It is reused by
        // clientProvider, recursiveRenderer and rendererSelector.
        ServiceProvider connector = CachedProviders.of(new ConnectorFactory(secondary, bridgeHandler, envDefaults, context, 1));
        ServiceProvider webSettingsService = CachedProviders.of(new JoinedFactory(moduleContext, timeSource, 19));
        LinkedFactory revenue = new LinkedFactory(webSettingsService, 25);
        // dataSourceProvider, built on this wrapper, is the base of dataDerived, dataAdapter,
        // dataRelay and the dataReader, dataWriter and dataObserver fields. Each of these is a
        // DerivedFactory with a different integer argument.
        InstanceProvider dataSourceInstance = InstanceProvider.of(dataSource);
        ServiceProvider dataSourceProvider = CachedProviders.of(new DataSourceFactory(moduleProvider, dataSourceInstance, 1));
        ServiceProvider dataDerived = CachedProviders.of(new DerivedFactory(dataSourceProvider, 6));
        // rendererCombined and timedStatic are later combined three times, with integers 27
        // (permissions), 26 (rendererTimed) and 28 (combinedProvider).
        ServiceProvider rendererCombined = CachedProviders.of(new CombinedFactory(rendererProvider, moduleComponent.renderer, 25));
        ServiceProvider timedStatic = CachedProviders.of(new MergedFactory(staticDerived, stateSource, timeSource, 5));
        ServiceProvider permissions = CachedProviders.of(new CombinedFactory(rendererCombined, timedStatic, 27));
        DerivedFactory adSize = new DerivedFactory(identityService, 14);
        ScopedFactory certification = new ScopedFactory(scopeProvider, 2);
        // Assigned mid-constructor because mediaSettings and, through the alias appSettings,
        // appSettingsLink are built from it.
        appSettingsProvider = CachedProviders.of(new MergedFactory(appInfo, state, this.defaultProvider, 4));
        DerivedFactory mediaSettings = new DerivedFactory(appSettingsProvider, 24);
        // sessionFactory is shared by sessionState, sessionStateHandler and pipeline.
        SessionFactory sessionFactory = new SessionFactory(session);
        ServiceProvider appSettings = appSettingsProvider;
        ServiceProvider sessionState = CachedProviders.of(new PairFactory(session, sessionFactory, 14));
        ServiceProvider signalSession = CachedProviders.of(new JoinedFactory(signalsService, session, 4));
        LinkedFactory requestHandlers = new LinkedFactory(request, 13);
        ServiceProvider secondaryTimed = CachedProviders.of(new MergedFactory(secondary, timeSource, state, 1));
        // renderState combines secondary with its timed variant. It is the base of renderFactory,
        // renderStateHandler, the three forwarding factories and the renderSetting, renderHolder
        // and renderHint fields.
        ServiceProvider renderState = CachedProviders.of(new CombinedFactory(secondary, secondaryTimed, 7));
        RenderFactory renderFactory = new RenderFactory(renderState);
        ServiceProvider bidders = moduleComponent.bidders;
        MultiFactory renderStateHandler = new MultiFactory(renderFactory, bidders, renderState, webSettingsService, state, rendererProvider, 8);
        ServiceProvider tracking = moduleComponent.tracking;
        ServiceProvider features = moduleComponent.features;
        ConnectorFactory trackingHandler = new ConnectorFactory(tracking, state, moduleContext, features, 2);
        JoinedFactory secondaryStateHandler = new JoinedFactory(secondary, state, 10);
        // The one-element state set holds primaryStateFactory, so it must be built after that
        // alias exists.
        List stateProviders = new ArrayList<>(1);
        List stateCollections = Collections.EMPTY_LIST;
        stateProviders.add(primaryStateFactory);
        ProviderSet stateSet = new ProviderSet(stateProviders, stateCollections);
        JoinedFactory stateSetHandler = new JoinedFactory(moduleContext, stateSet, 12);
        ServiceProvider sessionSource = moduleComponent.session;
        ServiceProvider adRequest = moduleComponent.adRequest;
        MergedFactory sessionRequestHandler = new MergedFactory(sessionSource, adRequest, moduleComponent.webView, 6);
        LinkedFactory sessionHandler = new LinkedFactory(session, 15);
        LinkedFactory stateSetLink = new LinkedFactory(stateSet, 8);
        EnvFactory environmentFactory = new EnvFactory(env, 0);
        AdapterFactory environmentAdapter = new AdapterFactory(environmentFactory, 17);
        LinkedFactory moduleLink = new LinkedFactory(moduleContext, 14);
        JoinedFactory sessionStateHandler = new JoinedFactory(sessionFactory, sessionState, 13);
        LinkedFactory dataSourceHandler = new LinkedFactory(dataSourceInstance, 19);
        MergedFactory stateTimingHandler = new MergedFactory(state, scope, timeSource, 7);
        LinkedFactory moduleHook = new LinkedFactory(moduleContext, 10);
        ServiceProvider cache = moduleComponent.cache;
        ServiceProvider moduleCache = CachedProviders.of(new JoinedFactory(cache, moduleContext, 3));
        LinkedFactory moduleCacheHandler = new LinkedFactory(moduleCache, 7);
        JoinedFactory moduleScopeHandler = new JoinedFactory(moduleContext, scope, 17);
        LinkedFactory moduleBinding = new LinkedFactory(moduleContext, 21);
        StatelessFactory defaultHandler = new StatelessFactory(24);
        ServiceProvider metrics = moduleComponent.metrics;
        JoinedFactory metricsHandler = new JoinedFactory(metrics, moduleContext, 16);
        StatelessFactory fallbackHandler = new StatelessFactory(23);
        LinkedFactory versionHandler = new LinkedFactory(version, 18);
        LinkedFactory featuresHandler = new LinkedFactory(features, 9);
        ServiceProvider sessionLinked = CachedProviders.of(new LinkedFactory(sessionSource, 4));
        // networkHandler receives both session (this component's provider) and sessionSource
        // (moduleComponent.session), which are different providers.
        AggregateFactory networkHandler = new AggregateFactory(request, primaryStateFactory, moduleComponent.networkInfo, session, state, sessionLinked, sessionSource, moduleComponent.navigation);
        LinkedFactory moduleBridge = new LinkedFactory(moduleContext, 20);
        InstanceProvider dataSinkInstance = InstanceProvider.of(dataSink);
        LinkedFactory dataSinkHandler = new LinkedFactory(dataSinkInstance, 11);
        JoinedFactory staticDefaultsHandler = new JoinedFactory(this.staticProvider, this.defaultProvider, 15);
        MergedFactory analyticsHandler = new MergedFactory(moduleComponent.analytics, state, primaryStateFactory, 9);
        LinkedFactory appInfoHandler = new LinkedFactory(appInfo, 17);
        CompositeFactory requestStateHandler = new CompositeFactory(request, primaryStateFactory, session, state, clock, 3);
        LinkedFactory stateHandler = new LinkedFactory(state, 16);
        MergedFactory featureRequestHandler = new MergedFactory(moduleContext, features, request, 8);
        JoinedFactory lifecycleHandler = new JoinedFactory(state, moduleComponent.lifecycle, 11);
        LinkedFactory moduleListener = new LinkedFactory(moduleContext, 6);
        JoinedFactory moduleStateHandler = new JoinedFactory(moduleContext, state, 14);
        // The two sizes match the calls below: 35 add calls and one addAll.
        ProviderSetBuilder handlerBuilder = new ProviderSetBuilder(35, 1);
        handlerBuilder.addAll(requestHandlers);
        handlerBuilder.add(renderStateHandler);
        handlerBuilder.add(trackingHandler);
        handlerBuilder.add(secondaryStateHandler);
        handlerBuilder.add(stateSetHandler);
        handlerBuilder.add(sessionRequestHandler);
        handlerBuilder.add(sessionHandler);
        handlerBuilder.add(stateSetLink);
        handlerBuilder.add(environmentAdapter);
        handlerBuilder.add(moduleLink);
        handlerBuilder.add(sessionStateHandler);
        handlerBuilder.add(dataSourceHandler);
        handlerBuilder.add(stateTimingHandler);
        handlerBuilder.add(moduleHook);
        handlerBuilder.add(moduleCacheHandler);
        handlerBuilder.add(moduleScopeHandler);
        // moduleComponent.tracking is added here directly, while trackingHandler, added earlier,
        // also wraps it.
        handlerBuilder.add(tracking);
        handlerBuilder.add(moduleBinding);
        // moduleComponent.extraHandler is added as given, without a wrapping factory.
        handlerBuilder.add(moduleComponent.extraHandler);
        handlerBuilder.add(defaultHandler);
        handlerBuilder.add(metricsHandler);
        handlerBuilder.add(fallbackHandler);
        handlerBuilder.add(versionHandler);
        handlerBuilder.add(featuresHandler);
        handlerBuilder.add(networkHandler);
        handlerBuilder.add(moduleBridge);
        handlerBuilder.add(dataSinkHandler);
        handlerBuilder.add(staticDefaultsHandler);
        handlerBuilder.add(analyticsHandler);
        handlerBuilder.add(appInfoHandler);
        handlerBuilder.add(requestStateHandler);
        handlerBuilder.add(stateHandler);
        handlerBuilder.add(featureRequestHandler);
        handlerBuilder.add(lifecycleHandler);
        handlerBuilder.add(moduleListener);
        handlerBuilder.add(moduleStateHandler);
        // The built handler set is consumed only by handlerConnector on the next line.
        ProviderSet handlerSet = handlerBuilder.build();
        ConnectorFactory handlerConnector = new ConnectorFactory(moduleContext, handlerSet, this.configProvider, resource, 3);
        // pipeline goes into pipelineChain and is also passed straight to AdRendererFactory, so
        // both paths hold the same PipelineFactory instance.
        PipelineFactory pipeline = new PipelineFactory(signalsService, scope, sessionFactory, moduleFactory, sessionState, signalSession, consent, this.staticProvider, handlerConnector, state);
        // The explicit casts fix the static argument types that decide which ChainFactory
        // constructor is chosen.
        ChainFactory pipelineChain = new ChainFactory((ServiceProvider) moduleContext, (ServiceFactory) pipeline, jobSchedulerService, (ServiceProvider) defaultsFactory, (ServiceFactory) consent, 7);
        ServiceProvider pipelineProvider = CachedProviders.of(new PairFactory(pipelineChain, consent, 18));
        ServiceProvider pipelineLinked = CachedProviders.of(new LinkedFactory(pipelineProvider, 0));
        // adRequestProviders ends as [revenue, dataDerived, permissions, mediaSettings,
        // pipelineLinked], filling its capacity of 5. adRequestCollections ends as [adSize,
        // certification].
        List adRequestProviders = new ArrayList<>(5);
        List adRequestCollections = new ArrayList<>(2);
        adRequestProviders.add(revenue);
        adRequestProviders.add(dataDerived);
        adRequestProviders.add(permissions);
        adRequestCollections.add(adSize);
        adRequestCollections.add(certification);
        adRequestProviders.add(mediaSettings);
        adRequestProviders.add(pipelineLinked);
        ProviderSet adRequestSet = new ProviderSet(adRequestProviders, adRequestCollections);
        // Read back through the alias adRequests when rendererSelector is built.
        adRequestProvider = CachedProviders.of(new PairFactory(scopeProvider, adRequestSet, 3));
        // clientEnvironment is shared by clientProvider and recursiveRenderer.
        EnvFactory clientEnvironment = new EnvFactory(env, 1);
        this.loaderProvider = CachedProviders.of(LoaderFactory.INSTANCE);
        this.clientProvider = CachedProviders.of(new ClientFactory(connector, scope, renderFactory, bidders, session, clientEnvironment, this.loaderProvider, secondary, cache));
        // InstanceProvider.wrap receives this while the constructor is still running. Fields
        // assigned below, such as requestConfigProvider and adRendererProvider, are not yet set at
        // this point.
        InstanceProvider componentInstance = InstanceProvider.wrap(this);
        ServiceProvider config = moduleComponent.config;
        ServiceProvider client = this.clientProvider;
        // The two ComponentBoundFactory objects differ only in their integer argument (5 and 4).
        // Their render stages differ in the policy passed: renderPolicy for the third-party stage
        // and overlayPolicy for the overlay stage.
        ComponentBoundFactory thirdPartyBinding = new ComponentBoundFactory(session, config, componentInstance, 5);
        ServiceProvider viewport = moduleComponent.viewport;
        RenderStageFactory thirdPartyStage = new RenderStageFactory(signalsService, viewport, moduleComponent.renderPolicy, thirdPartyBinding, 12);
        ComponentBoundFactory overlayBinding = new ComponentBoundFactory(session, config, componentInstance, 4);
        RenderStageFactory overlayStage = new RenderStageFactory(signalsService, viewport, moduleComponent.overlayPolicy, overlayBinding, 12);
        ThirdPartyFactory thirdPartyRenderer = new ThirdPartyFactory((ServiceProvider) thirdPartyStage, (ServiceFactory) overlayStage, (ServiceProvider) state, 5);
        DataSourceFactory sessionData = new DataSourceFactory(session, componentInstance, 6);
        LinkedFactory sessionLinkedFactory = new LinkedFactory(sessionLinked, 3);
        // Built from componentInstance and sessionLinked through sessionData and
        // sessionLinkedFactory, unlike the two stages above.
        RenderStageFactory rewardedRenderer = new RenderStageFactory(signalsService, viewport, sessionData, sessionLinkedFactory, 7);
        ServiceProvider adRequests = adRequestProvider;
        // Must be assigned before firstPartySource, two lines below, reads it.
        requestConfigProvider = CachedProviders.of(new MergedFactory(moduleContext, request, this.configProvider, 0));
        ForwardingFactory eventForwarder = new ForwardingFactory(moduleComponent.eventConfig, 13);
        ServiceProvider firstPartySource = CachedProviders.of(new MultiFactory(session, cache, requestConfigProvider, scope, moduleProvider, eventForwarder, 1));
        FirstPartyFactory firstPartyRenderer = new FirstPartyFactory(session, scope, state, config, componentInstance, firstPartySource, 2);
        EnvFactory recursiveEnvironment = new EnvFactory(env, 2);
        ScopedFactory recursiveScope = new ScopedFactory(scopeProvider, 14);
        MultiFactory recursiveRenderer = new MultiFactory(clock, recursiveEnvironment, recursiveScope, clientEnvironment, connector, envDefaults, 7);
        // Renderers are keyed by name in insertion order. rendererMap and rendererRegistry wrap
        // the map before it reaches rendererSelector.
        LinkedHashMap renderers = MapUtil.newLinkedMap(4);
        renderers.put("ThirdPartyRenderer", thirdPartyRenderer);
        renderers.put("RtbRendererRewarded", rewardedRenderer);
        renderers.put("FirstPartyRenderer", firstPartyRenderer);
        renderers.put("RecursiveRenderer", recursiveRenderer);
        ValueMapProvider rendererMap = new ValueMapProvider(renderers);
        ServiceProvider rendererRegistry = CachedProviders.of(new AdapterFactory(rendererMap, 3));
        // Gathers ten inputs, among them the renderer registry, adRequests and client.
        // clientProvider is read through the alias client, so it had to be assigned above.
        SelectorFactory rendererSelector = new SelectorFactory(moduleContext, signalsService, connector, adRequests, client, context, rendererRegistry, request, envDefaults, this.configProvider);
        ForwardingFactory renderStateForward = new ForwardingFactory(renderState, 2);
        ServiceProvider dataAdapter = CachedProviders.of(new DerivedFactory(dataSourceProvider, 8));
        List renderList = new ArrayList<>(2);
        List renderCollections = Collections.EMPTY_LIST;
        renderList.add(renderStateForward);
        renderList.add(dataAdapter);
        ProviderSet renderSet = new ProviderSet(renderList, renderCollections);
        ServiceProvider renderSetProvider = CachedProviders.of(new SetFactory(renderSet, 14));
        DerivedFactory moduleDerived = new DerivedFactory(moduleContext, 28);
        DerivedFactory hostFactory = new DerivedFactory(moduleComponent.host, 29);
        ServiceProvider clientSource = moduleComponent.client;
        // hostChain is shared by moduleChain and networkPair.
        ChainFactory hostChain = new ChainFactory(moduleContext, moduleComponent.bridge, hostFactory, moduleComponent.history, clientSource, 6);
        ChainFactory moduleChain = new ChainFactory(moduleDerived, hostChain, clientSource, moduleContext, scope);
        DerivedFactory sessionDerived = new DerivedFactory(session, 25);
        PairFactory networkPair = new PairFactory(sessionDerived, hostChain, 13);
        MultiFactory networkRenderer = new MultiFactory(moduleContext, state, networkPair, request, jobSchedulerService, this.configProvider);
        LinkedHashMap networks = MapUtil.newLinkedMap(1);
        networks.put("Network", networkRenderer);
        // A ProviderMapProvider is used here, whereas the other name maps are wrapped in
        // ValueMapProvider.
        ProviderMapProvider networkMap = new ProviderMapProvider(networks);
        ForwardingFactory renderStateRelay = new ForwardingFactory(renderState, 1);
        ServiceProvider dataRelay = CachedProviders.of(new DerivedFactory(dataSourceProvider, 10));
        ServiceProvider collector = CachedProviders.of(new CollectorFactory(moduleContext, state, scope, consent, adRequest, clientSource, primaryStateFactory, 0));
        ServiceProvider collectorForward = CachedProviders.of(new ForwardingFactory(collector, 12));
        ServiceProvider rendererTimed = CachedProviders.of(new CombinedFactory(rendererCombined, timedStatic, 26));
        DerivedFactory identityLink = new DerivedFactory(identityService, 17);
        ScopedFactory networkScope = new ScopedFactory(scopeProvider, 11);
        DerivedFactory appSettingsLink = new DerivedFactory(appSettings, 23);
        JoinedFactory moduleMetrics = new JoinedFactory(moduleContext, metrics, 5);
        ServiceProvider moduleMetricsProvider = CachedProviders.of(new AdapterFactory(moduleMetrics, 14));
        // networkProviders ends with six entries (renderStateRelay, dataRelay, collectorForward,
        // rendererTimed, appSettingsLink, moduleMetricsProvider). networkCollections ends with two
        // (identityLink, networkScope).
        List networkProviders = new ArrayList<>(6);
        List networkCollections = new ArrayList<>(2);
        networkProviders.add(renderStateRelay);
        networkProviders.add(dataRelay);
        networkProviders.add(collectorForward);
        networkProviders.add(rendererTimed);
        networkCollections.add(identityLink);
        networkCollections.add(networkScope);
        networkProviders.add(appSettingsLink);
        networkProviders.add(moduleMetricsProvider);
        ProviderSet networkSet = new ProviderSet(networkProviders, networkCollections);
        // networkSetFactory is used by both networkRouting and networkAggregate.
        SetFactory networkSetFactory = new SetFactory(networkSet, 10);
        PairFactory networkRouting = new PairFactory(networkMap, networkSetFactory, 15);
        JoinedFactory moduleRequest = new JoinedFactory(moduleContext, request, 7);
        AdapterFactory moduleRequestAdapter = new AdapterFactory(moduleRequest, 15);
        PairFactory requestSignals = new PairFactory(moduleRequestAdapter, signalsService, 17);
        JoinedFactory moduleRequestLink = new JoinedFactory(moduleContext, request, 6);
        RenderStageFactory flagStage = new RenderStageFactory(moduleContext, moduleComponent.primaryFlags, moduleComponent.secondaryFlags, hostFactory, 8);
        PairFactory flagRouting = new PairFactory(moduleRequestLink, flagStage, 16);
        AggregateFactory networkAggregate = new AggregateFactory(networkSetFactory, flagRouting, signalsService, state, scope, clientSource, this.configProvider, moduleContext, 4);
        // Takes twelve components built above, from configFactory through networkAggregate. Its
        // provider is what getAdRenderer reads, so every node that reaches it must exist before
        // this line.
        adRendererProvider = CachedProviders.of(new AdRendererFactory(configFactory, state, signalsService, sdkSettings, rendererSelector, renderSetProvider, moduleChain, pipeline, networkRouting, envDefaults, requestSignals, networkAggregate));
        identityHandler = new DerivedFactory(identityService, 15);
        constantFactory = new IndexedFactory(17);
        renderSetting = new SettingFactory(renderState, 28);
        this.identityReader = new DerivedFactory(identityService, 13);
        scopedHandler = new ScopedFactory(scopeProvider, 5);
        // sharedState is kept only inside sharedStateFactory; no field stores it directly.
        ServiceProvider sharedState = CachedProviders.of(SharedStateFactory.INSTANCE);
        this.sharedStateFactory = new DerivedFactory(sharedState, 4);
        this.queryFactory = new QueryFactory(env);
        renderHolder = new HolderFactory(renderState);
        dataReader = CachedProviders.of(new DerivedFactory(dataSourceProvider, 7));
        identityWriter = new DerivedFactory(identityService, 20);
        scopedLoader = new ScopedFactory(scopeProvider, 4);
        scopedTracker = new ScopedFactory(scopeProvider, 10);
        renderHint = new SettingFactory(renderState, 27);
        dataWriter = CachedProviders.of(new DerivedFactory(dataSourceProvider, 5));
        identityObserver = new DerivedFactory(identityService, 19);
        scopedObserver = new ScopedFactory(scopeProvider, 1);
        fallbackFactory = new IndexedFactory(21);
        scopedWriter = new ScopedFactory(scopeProvider, 13);
        renderForwarder = CachedProviders.of(new ForwardingFactory(renderState, 0));
        this.dataObserver = CachedProviders.of(new DerivedFactory(dataSourceProvider, 9));
        this.combinedProvider = CachedProviders.of(new CombinedFactory(rendererCombined, timedStatic, 28));
        this.identityCleaner = new DerivedFactory(identityService, 16);
        scopedReader = new ScopedFactory(scopeProvider, 6);
        this.placeholderFactory = new IndexedFactory(18);
        // Shares pipelineProvider with pipelineLinked but uses integer argument 1 where that one
        // uses 0.
        pipelineResultProvider = CachedProviders.of(new LinkedFactory(pipelineProvider, 1));
        DerivedFactory identityEntry = new DerivedFactory(identityService, 18);
        ScopedFactory identityScope = new ScopedFactory(scopeProvider, 12);
        // The providers list is the immutable empty list. Only the collections list gets entries:
        // identityEntry and identityScope.
        List identityProviders = Collections.EMPTY_LIST;
        List identityCollections = new ArrayList<>(2);
        identityCollections.add(identityEntry);
        identityCollections.add(identityScope);
        ProviderSet identitySet = new ProviderSet(identityProviders, identityCollections);
        identitySetProvider = CachedProviders.of(new SetFactory(identitySet, 13));
        this.scopedRoot = new ScopedFactory(scopeProvider, 0);
        this.emptyFactory = new IndexedFactory(22);
        this.scopedHost = new ScopedFactory(scopeProvider, 3);
        ScopedFactory scopedEntry = new ScopedFactory(scopeProvider, 8);
        List scopedProviders = Collections.EMPTY_LIST;
        List scopedCollections = new ArrayList<>(1);
        scopedCollections.add(scopedEntry);
        // Holds no individual providers and one collection, scopedEntry.
        ProviderSet scopedSet = new ProviderSet(scopedProviders, scopedCollections);
        scopedSetProvider = CachedProviders.of(new SetFactory(scopedSet, 7));
        defaultFlagFactory = new IndexedFactory(20);
        alternateFlagFactory = new IndexedFactory(19);
    }

    @Override
    public final Settings getSettings() {
        Settings settings = environment.settings;
        NullChecks.checkNotNull(settings);
        return settings;
    }

    @Override
    public final RendererFactory getRendererFactory() {
        // The cast throws ClassCastException if scopeProvider.rendererFactory holds any other
        // RendererFactory type. A null value passes the cast and is returned.
        return (DefaultRendererFactory) scopeProvider.rendererFactory;
    }

    @Override
    public final AdRenderer getAdRenderer() {
        // Calls get on the provider built over AdRendererFactory and casts the result. A value of
        // another type throws ClassCastException here.
        return (AdRenderer) adRendererProvider.get();
    }

    @Override
    public final SignalsProvider getSignalsProvider() {
        // The signals provider comes from configProvider, the LinkedFactory over
        // moduleComponent.client created at the start of the constructor. The result is cast to
        // SignalsProvider.
        return (SignalsProvider) configProvider.get();
    }
}
