/*
 * Builds the object graph for one ad request scope inside a single constructor. It reads shared
 * bindings from a ParentComponent and wraps the passed-in modules and parameter objects as binding
 * factories. It then chains numbered factory classes into signal sets, an event handler set,
 * banner renderers and network adapters, ending in the adLoader provider. Each factory receives
 * the providers it depends on, so every value must be created before any later step that consumes
 * it. Many provider objects are passed to several consumers, which then share the same instance.
 * Some factories are wrapped with ScopedProvider.of before being stored or shared, while others
 * are passed bare.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Exposes every provider of the component as a public final field, each assigned exactly once in
 * the constructor, so other code reads the finished graph through these fields.
 */
public final class AppComponent {
    /**
     * Field initializers run before the constructor body, so self already refers to this component
     * when selfInstance wraps it; the RTB, first-party and third-party renderers receive the
     * component through that wrapper.
     */
    public final AppComponent self = this;
    /**
     * Source of the shared bindings (context, settings, executors, clock, timers and the many
     * sources) read throughout the constructor; the first read of parent.contextBinding
     * dereferences it, so a null parent stops construction before any provider field is built.
     */
    public final ParentComponent parent;
    /**
     * Only the request, ad and config modules are kept as fields; listenerModule, rendererModule,
     * eventModule, requestParams and viewParams are reachable only through the factories that wrap
     * them, such as listenerModuleBinding or requestParamsInstance.
     */
    public final RequestModule requestModule;
    public final AdModule adModule;
    public final ConfigModule configModule;
    public final DependencyProvider baseProvider;
    public final SourceFactory baseSource;
    public final ContextFactory contextFactory;
    public final DependencyProvider sharedProvider;
    public final DependencyProvider requestContext;
    public final InstanceProvider requestParamsInstance;
    public final DependencyProvider requestConfig;
    public final DependencyProvider requestConfigSignal;
    public final AdModuleFactory adModuleBinding;
    public final DependencyProvider sessionProvider;
    public final DependencyProvider adRequest;
    public final DependencyProvider adRequestState;
    public final DependencyProvider sharedDerived;
    public final DependencyProvider sharedState;
    public final DependencyProvider adRequestSignal;
    public final DependencyProvider parentConfig;
    public final DerivedFactory parentConfigSignal;
    public final RequestModuleFactory requestModuleSignal;
    public final DependencyProvider adInfo;
    public final DerivedFactory adInfoSignal;
    public final DependencyProvider signalsSource;
    public final DependencyProvider rendererSource;
    public final DependencyProvider keyedSources;
    public final DependencyProvider listenerProvider;
    public final DependencyProvider callbackProvider;
    public final DependencyProvider listenerSignal;
    public final DerivedFactory parentConfigCollector;
    public final DependencyProvider trackerProvider;
    public final TwoDependencyFactory trackerContext;
    public final TwoDependencyFactory trackerSettings;
    public final TwoDependencyFactory trackerFactory;
    public final DependencyProvider trackerSignal;
    public final CollectedFactory collectedSignals;
    public final DependencyProvider requestSignals;
    public final DependencyProvider adConfig;
    public final DerivedFactory adConfigDerived;
    public final DependencyProvider adConfigState;
    public final DependencyProvider signalsConfig;
    public final SourceFactory baseHandlers;
    public final LinkedFactory listenerModuleBinding;
    public final FourDependencyFactory moduleEventHandler;
    public final SetProvider executorSet;
    public final ThreeDependencyFactory configEventHandler;
    public final DependencyProvider requestStateProvider;
    public final MappedFactory requestStateMapped;
    public final SixDependencyFactory adRequestHandler;
    public final FourDependencyFactory parentTaskHandler;
    public final SimplePairFactory simpleHandler;
    public final ContextPairFactory executorHandler;
    public final StateTripleFactory parentStateHandler;
    public final SourceFactory adConfigHandler;
    public final DerivedFactory executorSetHandler;
    public final AdModuleFactory adModuleDefault;
    public final LinkedFactory adModuleHandler;
    public final ContextFactory contextHandler;
    public final StatePairFactory adConfigStateHandler;
    public final ParamsFactory requestParamsHandler;
    public final ThreeDependencyFactory parentTripleHandler;
    public final ContextFactory contextObserver;
    public final DerivedFactory parentQueueHandler;
    public final DualContextFactory dualContextHandler;
    public final ContextFactory contextWatcher;
    public final ConstantFactory constantHandler;
    public final ContextPairFactory parentWorkerHandler;
    public final ConstantFactory constantWatcher;
    public final SourceFactory parentEventHandler;
    public final DerivedFactory parentFlowHandler;
    public final DependencyProvider parentStateProvider;
    public final EightDependencyFactory compositeHandler;
    public final ContextFactory contextListener;
    public final ParamsFactory viewParamsHandler;
    public final SessionPairFactory sessionHandler;
    public final AdInfoFactory adInfoHandler;
    public final SourceFactory parentConfigHandler;
    public final FiveDependencyFactory adInfoObserver;
    public final ModuleValueFactory moduleValueHandler;
    public final ContextTripleFactory contextTripleHandler;
    public final SimplePairFactory parentPairHandler;
    public final ContextFactory contextMonitor;
    public final ModulePairFactory modulePairHandler;
    public final SetProvider eventHandlers;
    public final DependencyProvider sharedTimer;
    public final FourDependencyFactory eventDispatcher;
    public final TenDependencyFactory requestPipeline;
    public final FiveDependencyFactory trackedPipeline;
    public final DependencyProvider pipelineProvider;
    public final DependencyProvider pipelineSignal;
    public final DependencyProvider aggregatedSignals;
    public final SevenDependencyFactory adRequestBuilder;
    public final TwoDependencyFactory adSettings;
    public final DependencyProvider sessionConfig;
    public final DependencyProvider rendererConfig;
    public final DependencyProvider rendererState;
    public final InstanceProvider selfInstance;
    public final FourDependencyFactory rtbBannerRenderer;
    public final DependencyProvider timerTask;
    public final EventModuleFactory eventModuleBinding;
    public final FourDependencyFactory firstPartyDelayBannerRenderer;
    public final ThreeDependencyFactory firstPartyBannerRenderer;
    public final DependencyProvider bannerRenderers;
    public final TenDependencyFactory rendererPipeline;
    public final DependencyProvider rendererSignals;
    public final InstanceProvider defaultInstance;
    public final LinkedFactory networkConfig;
    public final FiveDependencyFactory networkLoader;
    public final TwoDependencyFactory networkAdapters;
    public final DependencyProvider adLoader;
    public final DerivedFactory parentConfigObserver;
    public final StaticFactory staticConfig;
    public final SettingFactory requestStateView;
    public final DerivedFactory parentConfigView;
    public final RequestModuleFactory requestOption;
    public final AdModuleFactory adModuleOption;
    public final SettingFactory requestStateOption;
    public final DependencyProvider requestConfigMapped;
    public final DerivedFactory parentConfigOption;
    public final RequestModuleFactory requestSetting;
    public final SettingFactory requestStateSetting;
    public final DependencyProvider requestConfigSetting;
    public final DerivedFactory parentConfigSetting;
    public final RequestModuleFactory requestMapping;
    public final RequestModuleFactory requestFlag;
    public final StaticFactory staticOptions;
    public final RequestModuleFactory requestValue;
    public final DependencyProvider requestStateValue;
    public final DependencyProvider requestConfigValue;
    public final DependencyProvider combinedValue;
    public final DependencyProvider pipelineValue;
    public final RequestModuleFactory requestData;
    public final DependencyProvider collectedRequestData;
    public final RequestModuleFactory requestDefaults;
    public final StaticFactory staticDefaults;
    public final RequestModuleFactory requestExtras;
    public final ConfigModuleFactory configDefaults;
    public final DerivedFactory parentConfigData;
    public final RequestModuleFactory requestInfo;
    public final StaticFactory staticFlags;
    public final RequestModuleFactory requestMetadata;
    public final RequestModuleFactory requestDetails;
    public final DerivedFactory adInfoValue;
    public final ConfigModuleFactory configValue;
    public final DependencyProvider collectedRequestInfo;
    public final StaticFactory staticMapping;
    public final StaticFactory staticLayout;

    /**
     * The parent must already have every binding read below set, because each one is copied into a
     * factory at construction time. The module and parameter arguments are wrapped without null
     * checks, so a null module is only noticed by whatever later reads it through its factory.
     */
    public AppComponent(ParentComponent parent, ListenerModule listenerModule, ConfigModule configModule, RequestModule requestModule, AdModule adModule, RendererModule rendererModule, EventModule eventModule, RequestParams requestParams, ViewParams viewParams) {
        this.parent = parent;
        this.requestModule = requestModule;
        this.adModule = adModule;
        this.configModule = configModule;
        ParentBinding parentContext = parent.contextBinding;
        SettingFactory parentSettings = parent.settingsFactory;
        // baseProvider combines the parent context and settings; the same instance feeds
        // baseSource, which joins the aggregated signal set, and adRequestHandler, which joins the
        // event handler set.
        this.baseProvider = ScopedProvider.of(new TwoDependencyFactory(parentContext, parentSettings, 27));
        this.baseSource = new SourceFactory(this.baseProvider, 7);
        ParentBinding context = parent.contextBinding;
        // contextFactory wraps the raw context binding, and requestContext then receives both the
        // raw binding and this wrapper; requestPipeline later reuses the same contextFactory
        // instance.
        this.contextFactory = new ContextFactory(context, 7);
        this.sharedProvider = ScopedProvider.of(CoreBindings.PROVIDER);
        StaticFactory coreFactory = CoreBindings.FACTORY;
        ParentBinding appInfo = parent.appInfoBinding;
        // requestContext joins context, contextFactory, appInfo, CoreBindings.FACTORY and
        // sharedProvider. It is reused by requestConfig, keyedFactory and delayState, so those
        // three consumers see one shared context instance.
        this.requestContext = ScopedProvider.of(new FiveDependencyFactory(context, this.contextFactory, appInfo, coreFactory, this.sharedProvider, 6));
        this.requestParamsInstance = InstanceProvider.of(requestParams);
        // requestConfig pairs requestContext with the caller's requestParams. Every derived
        // request-config view below (requestConfigSignal, rendererRequestConfig,
        // adapterRequestConfig, requestConfigMapped, requestConfigSetting, requestConfigValue)
        // wraps this single shared instance, each with a different int argument.
        requestConfig = ScopedProvider.of(new InstancePairFactory(this.requestContext, this.requestParamsInstance, 1));
        requestConfigSignal = ScopedProvider.of(new DerivedFactory(requestConfig, 0));
        adModuleBinding = new AdModuleFactory(adModule, 3);
        this.sessionProvider = ScopedProvider.of(SessionBindings.PROVIDER);
        StaticFactory executorFactory = ExecutorBindings.FACTORY;
        DependencyProvider parentClock = parent.clockProvider;
        // adRequest draws on the parent clock, settings, adModuleBinding, sessionProvider and
        // executor factory. It is consumed by adRequestState, listenerProvider, adRequestHandler
        // and adRequestBuilder, so it must exist before all four.
        this.adRequest = ScopedProvider.of(new FiveDependencyFactory(parentClock, parentSettings, adModuleBinding, this.sessionProvider, executorFactory));
        DependencyProvider stateClock = parent.clockProvider;
        // adRequestState adds the clock a second time, read again from the same parent field. It
        // is later combined with sharedState three separate times (adRequestSignal,
        // adapterRequestState and combinedValue), each through its own CombinedFactory with a
        // different int argument.
        adRequestState = ScopedProvider.of(new CombinedFactory(this.adRequest, stateClock, 22));
        sharedDerived = ScopedProvider.of(new DerivedFactory(this.sharedProvider, 21));
        DependencyProvider preferences = parent.preferencesProvider;
        // sharedState builds on sharedDerived rather than on sharedProvider directly, adding
        // preferences and settings, so sharedDerived has to be assigned first.
        sharedState = ScopedProvider.of(new ThreeDependencyFactory(sharedDerived, preferences, parentSettings, 12));
        adRequestSignal = ScopedProvider.of(new CombinedFactory(adRequestState, sharedState, 24));
        DependencyProvider configSource = parent.configSourceProvider;
        InstanceProvider configInstance = parent.configInstance;
        // parentConfig pairs the parent config source with its config instance. It is the base for
        // many DerivedFactory views, both in the signal and adapter sets and among the exposed
        // fields at the end of the constructor.
        parentConfig = ScopedProvider.of(new InstancePairFactory(configSource, configInstance, 2));
        this.parentConfigSignal = new DerivedFactory(parentConfig, 8);
        requestModuleSignal = new RequestModuleFactory(requestModule, 2);
        DependencyProvider adInfoSource = parent.adInfoSource;
        // adInfo combines the parent ad-info source with adModuleBinding and sessionProvider;
        // adInfoSignal, adapterAdInfo and adInfoValue all derive from this one instance.
        this.adInfo = ScopedProvider.of(new AdInfoFactory(adInfoSource, adModuleBinding, this.sessionProvider, 0));
        this.adInfoSignal = new DerivedFactory(this.adInfo, 18);
        this.signalsSource = ScopedProvider.of(SignalBindings.PROVIDER);
        rendererSource = ScopedProvider.of(MapBindings.RENDERER);
        int mapKind = MapProvider.KIND;
        // Two entries keyed by SignalType. Because the map is a LinkedHashMap, iteration follows
        // insertion order, SIGNALS then RENDERER, and a repeated key would replace the earlier
        // provider while keeping its original slot.
        LinkedHashMap signalMap = MapBindings.newLinkedHashMap(2);
        SignalType signalsKey = SignalType.SIGNALS;
        DependencyProvider signals = this.signalsSource;
        // checkNotNull screens each provider under the name "provider" before it is put, so a null
        // provider never enters the signal map.
        Checks.checkNotNull(signals, "provider");
        signalMap.put(signalsKey, signals);
        SignalType rendererKey = SignalType.RENDERER;
        DependencyProvider renderer = rendererSource;
        Checks.checkNotNull(renderer, "provider");
        signalMap.put(rendererKey, renderer);
        MapProvider signalMapProvider = new MapProvider(signalMap);
        // keyedFactory pairs requestContext with the keyed signal map. Its wrapper keyedSources is
        // later added to signalSet as a collection contribution, not as a single element.
        TwoDependencyFactory keyedFactory = new TwoDependencyFactory(this.requestContext, signalMapProvider, 13);
        keyedSources = ScopedProvider.of(new LinkedFactory(keyedFactory, 16));
        int setKind = SetProvider.KIND;
        // listenerSet holds two single providers and an empty collection list. It is combined with
        // adRequest and the background executor, and callbackSet follows the same pattern with one
        // element.
        List listenerList = new ArrayList<>(2);
        List listenerCollections = Collections.emptyList();
        listenerList.add(ListenerBindings.PROVIDER);
        listenerList.add(ReportBindings.PROVIDER);
        SetProvider listenerSet = new SetProvider(listenerList, listenerCollections);
        DependencyProvider backgroundExecutor = parent.backgroundExecutor;
        listenerProvider = ScopedProvider.of(new ThreeDependencyFactory(this.adRequest, listenerSet, backgroundExecutor, 10));
        List callbackList = new ArrayList<>(1);
        List callbackCollections = Collections.emptyList();
        callbackList.add(CallbackBindings.PROVIDER);
        SetProvider callbackSet = new SetProvider(callbackList, callbackCollections);
        callbackProvider = ScopedProvider.of(new TwoDependencyFactory(callbackSet, sharedDerived, 19));
        // listenerSignal merges the listener and callback providers, so both must be assigned
        // before this line.
        listenerSignal = ScopedProvider.of(new CombinedFactory(listenerProvider, callbackProvider, 26));
        parentConfigCollector = new DerivedFactory(parentConfig, 15);
        trackerProvider = ScopedProvider.of(TrackerBindings.PROVIDER);
        // The tracker chain is strictly layered: a context factory, then trackerContext adds the
        // parent tracker source, trackerSettings adds parent flags, trackerFactory adds
        // trackerProvider, and trackerSignal wraps the result. Each step takes the previous one,
        // so the order cannot change. trackerContext and trackerProvider are reused later by
        // trackedPipeline.
        ContextFactory trackerContextFactory = new ContextFactory(context, 10);
        DependencyProvider trackerSource = parent.trackerSource;
        trackerContext = new TwoDependencyFactory(trackerContextFactory, trackerSource, 20);
        SettingFactory parentFlags = parent.flagsFactory;
        trackerSettings = new TwoDependencyFactory(trackerContext, parentFlags, 22);
        trackerFactory = new TwoDependencyFactory(trackerProvider, trackerSettings, 23);
        trackerSignal = ScopedProvider.of(new LinkedFactory(trackerFactory, 20));
        // signalSet takes two single providers (listenerSignal, trackerSignal) and two collections
        // (keyedSources, parentConfigCollector). The adds interleave between the lists, but each
        // list keeps its own order, and the capacities of 2 match these counts.
        List signalList = new ArrayList<>(2);
        List signalCollections = new ArrayList<>(2);
        signalCollections.add(keyedSources);
        signalList.add(listenerSignal);
        signalCollections.add(parentConfigCollector);
        signalList.add(trackerSignal);
        SetProvider signalSet = new SetProvider(signalList, signalCollections);
        this.collectedSignals = new CollectedFactory(signalSet, 21);
        DependencyProvider mainExecutor = parent.mainExecutor;
        // requestSignals pairs the main executor with the collected signals. The same instance is
        // then handed to signalsConfig, requestPipeline, rtbBannerRenderer, the third-party and
        // custom renderers, rendererPipeline and the loader tasks.
        this.requestSignals = ScopedProvider.of(new TwoDependencyFactory(mainExecutor, this.collectedSignals, 28));
        // adConfig is built from the raw adModule plus context, not from adModuleBinding. It is
        // one of the most shared values, feeding config state, event handlers, settings,
        // renderers, delay state and network config.
        this.adConfig = ScopedProvider.of(new TwoDependencyFactory(adModule, context, 4));
        adConfigDerived = new DerivedFactory(this.adConfig, 19);
        // adConfigState pairs adConfig with its derived view. adConfigStateHandler later pairs the
        // same two values again, with the derived view passed first.
        this.adConfigState = ScopedProvider.of(new StatePairFactory(this.adConfig, adConfigDerived));
        signalsConfig = ScopedProvider.of(new CombinedFactory(this.requestSignals, this.adConfig, 29));
        baseHandlers = new SourceFactory(mainExecutor, 1);
        this.listenerModuleBinding = new LinkedFactory(listenerModule, 2);
        DependencyProvider listenerSource = parent.listenerSource;
        this.moduleEventHandler = new FourDependencyFactory(listenerSource, context, adModuleBinding, this.listenerModuleBinding, 17);
        // executorSet has exactly one element, the executor factory. configEventHandler,
        // executorHandler and executorSetHandler all receive this same set.
        List executorList = new ArrayList<>(1);
        List executorCollections = Collections.emptyList();
        executorList.add(executorFactory);
        this.executorSet = new SetProvider(executorList, executorCollections);
        configEventHandler = new ThreeDependencyFactory(this.listenerModuleBinding, this.adConfig, this.executorSet, 14);
        // requestState is scoped locally and stays reachable only through requestStateProvider,
        // which adds the background executor. The mapped and setting views, adRequestHandler and
        // rendererState all read requestStateProvider.
        DependencyProvider requestState = ScopedProvider.of(new ThreeDependencyFactory(backgroundExecutor, parentSettings, adModuleBinding, 3));
        requestStateProvider = ScopedProvider.of(new CombinedFactory(backgroundExecutor, requestState, 6));
        requestStateMapped = new MappedFactory(requestStateProvider, 8);
        AdModuleFactory moduleBinding = adModuleBinding;
        DependencyProvider requestStateSource = parent.requestStateSource;
        // adRequestHandler needs six inputs, including requestStateMapped, baseProvider and
        // adRequest, so it can only be built after all three exist.
        adRequestHandler = new SixDependencyFactory(requestStateMapped, requestStateSource, requestStateProvider, this.baseProvider, moduleBinding, this.adRequest, 8);
        DependencyProvider taskSource = parent.taskSource;
        DependencyProvider flowSource = parent.flowSource;
        parentTaskHandler = new FourDependencyFactory(taskSource, moduleBinding, context, flowSource, 18);
        simpleHandler = new SimplePairFactory(backgroundExecutor, moduleBinding);
        SetProvider executors = this.executorSet;
        executorHandler = new ContextPairFactory(context, executors, 7);
        DependencyProvider stateSource = parent.stateSource;
        DependencyProvider stateStore = parent.stateStore;
        DependencyProvider stateTracker = parent.stateTracker;
        parentStateHandler = new StateTripleFactory(stateSource, stateStore, stateTracker, 1);
        adConfigHandler = new SourceFactory(this.adConfig, 2);
        executorSetHandler = new DerivedFactory(executors, 28);
        adModuleDefault = new AdModuleFactory(adModule, 0);
        adModuleHandler = new LinkedFactory(adModuleDefault, 21);
        contextHandler = new ContextFactory(context, 15);
        adConfigStateHandler = new StatePairFactory(adConfigDerived, this.adConfigState);
        requestParamsHandler = new ParamsFactory(this.requestParamsInstance, 3);
        // The casts pass the ad module binding, app info and settings into ThreeDependencyFactory
        // as DependencyProvider values.
        parentTripleHandler = new ThreeDependencyFactory((DependencyProvider) moduleBinding, (DependencyProvider) appInfo, (DependencyProvider) parentSettings, 13);
        contextObserver = new ContextFactory(context, 13);
        DependencyProvider queueSource = parent.queueSource;
        // queueProvider is a scoped local reachable only through parentQueueHandler; the raw
        // queueSource is read again later for rendererState and delayState.
        DependencyProvider queueProvider = ScopedProvider.of(new ContextPairFactory(queueSource, context, 3));
        parentQueueHandler = new DerivedFactory(queueProvider, 27);
        dualContextHandler = new DualContextFactory(context, appInfo, 1);
        contextWatcher = new ContextFactory(context, 18);
        constantHandler = new ConstantFactory(24);
        DependencyProvider workerSource = parent.workerSource;
        parentWorkerHandler = new ContextPairFactory(workerSource, context, 8);
        constantWatcher = new ConstantFactory(23);
        DependencyProvider eventSource = parent.eventSource;
        parentEventHandler = new SourceFactory(eventSource, 4);
        parentFlowHandler = new DerivedFactory(flowSource, 29);
        // parentStateProvider is scoped once and shared by compositeHandler and rtbState.
        // compositeHandler also receives the raw stateSource, so it sees both the scoped view and
        // the underlying source.
        parentStateProvider = ScopedProvider.of(new DerivedFactory(stateSource, 25));
        DependencyProvider adConfigProvider = this.adConfig;
        AdModuleFactory handlerModuleBinding = adModuleBinding;
        DependencyProvider handlerExecutor = parent.mainExecutor;
        DependencyProvider versionSource = parent.versionSource;
        DependencyProvider handlerStateSource = parent.stateSource;
        DependencyProvider requestSource = parent.requestSource;
        // compositeHandler is the only eight-input handler in the set. It uses the main executor,
        // executor factory, version source, adConfig, ad module binding, scoped parent state, raw
        // state source and request source.
        compositeHandler = new EightDependencyFactory(handlerExecutor, executorFactory, versionSource, adConfigProvider, handlerModuleBinding, parentStateProvider, handlerStateSource, requestSource);
        contextListener = new ContextFactory(context, 16);
        InstanceProvider viewParamsInstance = InstanceProvider.of(viewParams);
        viewParamsHandler = new ParamsFactory(viewParamsInstance, 2);
        sessionHandler = new SessionPairFactory(this.sharedProvider, this.sessionProvider, 1);
        DependencyProvider adInfoStore = parent.adInfoStore;
        adInfoHandler = new AdInfoFactory(adInfoStore, handlerModuleBinding, executorFactory, 1);
        parentConfigHandler = new SourceFactory(adInfoSource, 3);
        DependencyProvider observerExecutor = parent.mainExecutor;
        adInfoObserver = new FiveDependencyFactory(observerExecutor, executorFactory, adConfigProvider, handlerModuleBinding, configInstance, 14);
        moduleValueHandler = new ModuleValueFactory(handlerModuleBinding, 3);
        contextTripleHandler = new ContextTripleFactory(context, flowSource, mainExecutor, 1);
        DependencyProvider loggerSource = parent.loggerSource;
        parentPairHandler = new SimplePairFactory(handlerModuleBinding, loggerSource);
        contextMonitor = new ContextFactory(context, 12);
        modulePairHandler = new ModulePairFactory(context, handlerModuleBinding, 3);
        // 37 single handlers plus one collection of handlers
        SetProviderBuilder handlerBuilder = new SetProviderBuilder(37, 1);
        // baseHandlers is the single collection contribution; the 37 remaining entries are single
        // providers. taskSource and parent.sharedHandler go in as raw parent providers without a
        // wrapping factory.
        handlerBuilder.addCollection(baseHandlers);
        handlerBuilder.add(this.moduleEventHandler);
        handlerBuilder.add(configEventHandler);
        handlerBuilder.add(adRequestHandler);
        handlerBuilder.add(parentTaskHandler);
        handlerBuilder.add(simpleHandler);
        handlerBuilder.add(executorHandler);
        handlerBuilder.add(parentStateHandler);
        handlerBuilder.add(adConfigHandler);
        handlerBuilder.add(executorSetHandler);
        handlerBuilder.add(adModuleHandler);
        handlerBuilder.add(contextHandler);
        handlerBuilder.add(adConfigStateHandler);
        handlerBuilder.add(requestParamsHandler);
        handlerBuilder.add(parentTripleHandler);
        handlerBuilder.add(contextObserver);
        handlerBuilder.add(parentQueueHandler);
        handlerBuilder.add(dualContextHandler);
        handlerBuilder.add(taskSource);
        handlerBuilder.add(contextWatcher);
        handlerBuilder.add(parent.sharedHandler);
        handlerBuilder.add(constantHandler);
        handlerBuilder.add(parentWorkerHandler);
        handlerBuilder.add(constantWatcher);
        handlerBuilder.add(parentEventHandler);
        handlerBuilder.add(parentFlowHandler);
        handlerBuilder.add(compositeHandler);
        handlerBuilder.add(contextListener);
        handlerBuilder.add(viewParamsHandler);
        handlerBuilder.add(sessionHandler);
        handlerBuilder.add(adInfoHandler);
        handlerBuilder.add(parentConfigHandler);
        handlerBuilder.add(adInfoObserver);
        handlerBuilder.add(moduleValueHandler);
        handlerBuilder.add(contextTripleHandler);
        handlerBuilder.add(parentPairHandler);
        handlerBuilder.add(contextMonitor);
        handlerBuilder.add(modulePairHandler);
        // The built set is handed only to eventDispatcher, so each of the handlers above has to be
        // created before this line.
        eventHandlers = handlerBuilder.build();
        DependencyProvider timerSource = parent.timerSource;
        // sharedTimer is scoped once and the same instance reaches eventDispatcher,
        // adRequestBuilder, timerTask, rendererPipeline, networkMediation and mediationLoader.
        sharedTimer = ScopedProvider.of(new SourceFactory(timerSource, 11));
        DependencyProvider dispatchSource = parent.dispatchSource;
        eventDispatcher = new FourDependencyFactory(context, eventHandlers, sharedTimer, dispatchSource, 19);
        // requestPipeline collects ten inputs, including eventDispatcher and the adConfig views.
        // trackedPipeline wraps it with tracker pieces, pipelineProvider adds flags, and
        // pipelineSignal feeds the aggregated set. The unwrapped requestPipeline is also passed
        // straight to adLoader.
        requestPipeline = new TenDependencyFactory(this.requestSignals, appInfo, adConfigDerived, this.contextFactory, this.adConfigState, signalsConfig, parentFlags, this.sharedProvider, eventDispatcher, adModuleBinding);
        trackedPipeline = new FiveDependencyFactory(context, requestPipeline, trackerProvider, trackerContext, parentFlags, 10);
        pipelineProvider = ScopedProvider.of(new TwoDependencyFactory(trackedPipeline, parentFlags, 21));
        pipelineSignal = ScopedProvider.of(new DerivedFactory(pipelineProvider, 22));
        // aggregatedSet takes five single providers (baseSource, requestConfigSignal,
        // adRequestSignal, adInfoSignal, pipelineSignal) and two collections (parentConfigSignal,
        // requestModuleSignal), matching the capacities 5 and 2.
        List aggregatedList = new ArrayList<>(5);
        List aggregatedCollections = new ArrayList<>(2);
        aggregatedList.add(this.baseSource);
        aggregatedList.add(requestConfigSignal);
        aggregatedList.add(adRequestSignal);
        aggregatedCollections.add(this.parentConfigSignal);
        aggregatedCollections.add(requestModuleSignal);
        aggregatedList.add(this.adInfoSignal);
        aggregatedList.add(pipelineSignal);
        SetProvider aggregatedSet = new SetProvider(aggregatedList, aggregatedCollections);
        // aggregatedSignals pairs the raw requestModule with the set and is shared by
        // firstPartyDelayBannerRenderer and rendererPipeline.
        aggregatedSignals = ScopedProvider.of(new TwoDependencyFactory(requestModule, aggregatedSet, 6));
        // adRequestBuilder gathers seven inputs, ending with adRequest, and later fills the first
        // slot of adLoader.
        adRequestBuilder = new SevenDependencyFactory(configInstance, context, appInfo, adModuleBinding, executorFactory, sharedTimer, this.adRequest);
        // Ad settings handlers, keyed by setting name
        ParentComponent settingsParent = this.parent;
        // The setting handlers are split across two maps keyed by exact string names.
        // firstSettings holds two entries and secondSettings holds seven, and the newLinkedHashMap
        // sizes match those counts. A lookup under a name not listed here finds nothing in either
        // map.
        ContextFactory measurementFactory = settingsParent.measurementFactory;
        LinkedFactory measurementNpaSetter = new LinkedFactory(measurementFactory, 1);
        DependencyProvider settingsAdInfo = settingsParent.adInfoSource;
        SettingFactory inspectorServerDataSetter = new SettingFactory(settingsAdInfo, 9);
        LinkedHashMap firstSettings = MapBindings.newLinkedHashMap(2);
        firstSettings.put("setAppMeasurementNPA", measurementNpaSetter);
        firstSettings.put("setInspectorServerData", inspectorServerDataSetter);
        MapProvider firstSettingsProvider = new MapProvider(firstSettings);
        SettingFactory cookieSetter = new SettingFactory(this.adConfig, 11);
        ParentComponent renderParent = this.parent;
        DependencyProvider renderEventSource = renderParent.eventSource;
        SettingFactory renderInBrowserSetter = new SettingFactory(renderEventSource, 10);
        SettingFactory urlFlags = renderParent.flagsFactory;
        // Of the two opt-out settings, only contentUrlOptOut is wrapped in ScopedProvider. Both
        // read the parent flags factory, distinguished by their int arguments 0 and 1.
        DependencyProvider contentUrlOptOut = ScopedProvider.of(new OptOutSettingFactory(urlFlags, 0));
        ParentComponent optOutParent = this.parent;
        SettingFactory verticalFlags = optOutParent.flagsFactory;
        OptOutSettingFactory contentVerticalOptOut = new OptOutSettingFactory(verticalFlags, 1);
        ParentBinding consentContext = optOutParent.contextBinding;
        ContextFactory consentConfigSetter = new ContextFactory(consentContext, 4);
        DependencyProvider inspectorAdInfo = optOutParent.adInfoSource;
        // inspectorGestureSetter and testModeSetter read the same parent ad-info source and differ
        // only in their int arguments.
        SettingFactory inspectorGestureSetter = new SettingFactory(inspectorAdInfo, 8);
        SettingFactory testModeSetter = new SettingFactory(inspectorAdInfo, 12);
        LinkedHashMap secondSettings = MapBindings.newLinkedHashMap(7);
        secondSettings.put("setCookie", cookieSetter);
        secondSettings.put("setRenderInBrowser", renderInBrowserSetter);
        secondSettings.put("contentUrlOptedOutSetting", contentUrlOptOut);
        secondSettings.put("contentVerticalOptedOutSetting", contentVerticalOptOut);
        secondSettings.put("setAppMeasurementConsentConfig", consentConfigSetter);
        secondSettings.put("setInspectorGesture", inspectorGestureSetter);
        secondSettings.put("setTestMode", testModeSetter);
        MapProvider secondSettingsProvider = new MapProvider(secondSettings);
        // adSettings pairs the two maps, first then second, and is passed to adLoader.
        adSettings = new TwoDependencyFactory(firstSettingsProvider, secondSettingsProvider, 1);
        ParentComponent rendererParent = this.parent;
        DependencyProvider cacheSource = rendererParent.cacheSource;
        DependencyProvider rendererDispatch = rendererParent.dispatchSource;
        DependencyProvider rendererPreferences = rendererParent.preferencesProvider;
        DependencyProvider storageSource = rendererParent.storageSource;
        // The parent bindings are read in one order, but RendererSourceFactory receives them as
        // cache, storage, dispatch, preferences; the argument order follows the constructor, not
        // the reads.
        RendererSourceFactory rendererSources = new RendererSourceFactory(cacheSource, storageSource, rendererDispatch, rendererPreferences, 1);
        // sessionConfig uses the raw adModule with sessionProvider. The same instance reaches
        // rendererConfig, recursiveRenderer, rendererPipeline and adLoader.
        this.sessionConfig = ScopedProvider.of(new TwoDependencyFactory(adModule, this.sessionProvider, 3));
        ParentComponent configParent = this.parent;
        DependencyProvider configExecutor = configParent.backgroundExecutor;
        DependencyProvider rendererRegistry = configParent.rendererRegistry;
        rendererConfig = ScopedProvider.of(new FourDependencyFactory(configExecutor, rendererSources, this.sessionConfig, rendererRegistry, 13));
        AdModuleFactory stateModuleBinding = new AdModuleFactory(adModule, 2);
        DependencyProvider threadProvider = ScopedProvider.of(ThreadBindings.PROVIDER);
        ParentComponent stateParent = this.parent;
        ParentBinding stateAppInfo = stateParent.appInfoBinding;
        DependencyProvider stateExecutor = stateParent.backgroundExecutor;
        DependencyProvider stateQueue = stateParent.queueSource;
        DependencyProvider stateRequestSource = stateParent.requestStateSource;
        // rendererState gathers nine inputs, among them rendererConfig, requestStateMapped and a
        // thread provider scoped only for this use.
        rendererState = ScopedProvider.of(new NineDependencyFactory(rendererConfig, stateAppInfo, requestStateMapped, stateRequestSource, this.adConfig, stateModuleBinding, threadProvider, stateExecutor, stateQueue));
        // From here on, the renderers receive this component through selfInstance, even though the
        // fields assigned below are still unset at this point.
        selfInstance = InstanceProvider.ofComponent(this.self);
        InstancePairFactory rtbConfig = new InstancePairFactory(this.adConfig, selfInstance, 5);
        DerivedFactory rtbState = new DerivedFactory(parentStateProvider, 24);
        ParentComponent rtbParent = this.parent;
        DependencyProvider rtbListenerSource = rtbParent.listenerSource;
        // rtbBannerRenderer combines requestSignals, the parent listener source, rtbConfig
        // (adConfig paired with the component) and a view of parentStateProvider.
        rtbBannerRenderer = new FourDependencyFactory(this.requestSignals, rtbListenerSource, rtbConfig, rtbState, 2);
        DependencyProvider timerExecutor = rtbParent.mainExecutor;
        ParentBinding timerContext = rtbParent.contextBinding;
        // timerTask joins context, main executor and sharedTimer. It feeds only delayState, which
        // in turn feeds firstPartyRenderer.
        timerTask = ScopedProvider.of(new ContextTripleFactory(timerContext, timerExecutor, sharedTimer, 0));
        eventModuleBinding = new EventModuleFactory(eventModule, 2);
        ParentComponent delayParent = this.parent;
        DependencyProvider delayQueue = delayParent.queueSource;
        ParentBinding delayAppInfo = delayParent.appInfoBinding;
        DependencyProvider delayState = ScopedProvider.of(new SixDependencyFactory(this.adConfig, delayQueue, timerTask, delayAppInfo, this.requestContext, eventModuleBinding));
        ParentBinding delayConfigAppInfo = this.parent.appInfoBinding;
        DependencyProvider delayConfig = ScopedProvider.of(new ThreeDependencyFactory(this.adConfig, delayConfigAppInfo, adModuleBinding, 4));
        ParentComponent firstPartyParent = this.parent;
        DependencyProvider gestureSource = firstPartyParent.gestureSource;
        AdModuleFactory firstPartyModuleBinding = adModuleBinding;
        // One firstPartyRenderer instance is passed both to firstPartyDelayBannerRenderer and to
        // firstPartyBannerRenderer. The latter also takes the delay renderer field, so that field
        // must be assigned first.
        SixDependencyFactory firstPartyRenderer = new SixDependencyFactory(selfInstance, this.adConfig, gestureSource, delayState, firstPartyModuleBinding, delayConfig, 4);
        DependencyProvider firstPartyExecutor = firstPartyParent.mainExecutor;
        this.firstPartyDelayBannerRenderer = new FourDependencyFactory(selfInstance, firstPartyRenderer, aggregatedSignals, firstPartyExecutor, 11);
        this.firstPartyBannerRenderer = new ThreeDependencyFactory((DependencyProvider) firstPartyModuleBinding, (DependencyProvider) this.firstPartyDelayBannerRenderer, (DependencyProvider) firstPartyRenderer, 1);
        ModuleValueFactory switcherModuleValue = new ModuleValueFactory(firstPartyModuleBinding, 0);
        // The recursive renderer gets its own wrappers of the ad, renderer, request, config and
        // event modules, each with its own int argument, alongside the shared eventModuleBinding,
        // listenerModuleBinding, rendererConfig and sessionConfig.
        AdModuleFactory recursiveModuleBinding = new AdModuleFactory(adModule, 4);
        RendererModuleFactory recursiveRendererBinding = new RendererModuleFactory(rendererModule, 1);
        RequestModuleFactory recursiveRequestBinding = new RequestModuleFactory(requestModule, 14);
        ConfigModuleFactory recursiveConfigBinding = new ConfigModuleFactory(configModule, 1);
        DependencyProvider recursiveEvents = ScopedProvider.of(new EventModuleFactory(eventModule, 1));
        ParentComponent recursiveParent = this.parent;
        InstanceProvider recursiveConfigInstance = recursiveParent.configInstance;
        TenDependencyFactory recursiveRenderer = new TenDependencyFactory(recursiveConfigInstance, recursiveModuleBinding, recursiveRendererBinding, recursiveRequestBinding, recursiveConfigBinding, eventModuleBinding, this.listenerModuleBinding, recursiveEvents, rendererConfig, this.sessionConfig);
        DependencyProvider thirdPartyConfig = this.adConfig;
        InstanceProvider thirdPartySelf = selfInstance;
        DependencyProvider thirdPartyGestures = recursiveParent.gestureSource;
        RendererTripleFactory thirdPartyAdapter = new RendererTripleFactory(thirdPartyConfig, thirdPartySelf, thirdPartyGestures, 0);
        DependencyProvider thirdPartySignals = this.requestSignals;
        DependencyProvider thirdPartyListeners = recursiveParent.listenerSource;
        DependencyProvider thirdPartyViews = recursiveParent.viewSource;
        FourDependencyFactory thirdPartyRenderer = new FourDependencyFactory(thirdPartySignals, thirdPartyListeners, thirdPartyViews, thirdPartyAdapter, 14);
        // rendererSwitcher is built from a module value plus the same recursiveRenderer and
        // thirdPartyRenderer instances that are also registered under their own names in the
        // renderer map.
        ThreeDependencyFactory rendererSwitcher = new ThreeDependencyFactory((DependencyProvider) switcherModuleValue, (DependencyProvider) recursiveRenderer, (DependencyProvider) thirdPartyRenderer, 2);
        RendererModuleFactory customRendererBinding = new RendererModuleFactory(rendererModule, 0);
        DependencyProvider customListeners = recursiveParent.listenerSource;
        // customRenderer reuses the third-party adConfig, component wrapper and request signals
        // with a separate renderer-module binding.
        FiveDependencyFactory customRenderer = new FiveDependencyFactory(thirdPartyConfig, thirdPartySelf, thirdPartySignals, customListeners, customRendererBinding);
        // Banner renderers, keyed by renderer name
        LinkedHashMap renderers = MapBindings.newLinkedHashMap(7);
        // The renderer map holds seven named entries. The three taken from fields are checked with
        // checkNotNull; the other four are locals constructed just above. Lookups go by exact
        // name, and insertion order is the map's iteration order.
        FourDependencyFactory rtbRenderer = rtbBannerRenderer;
        Checks.checkNotNull(rtbRenderer, "provider");
        renderers.put("RtbRendererBanner", rtbRenderer);
        ThreeDependencyFactory firstPartyBanner = this.firstPartyBannerRenderer;
        Checks.checkNotNull(firstPartyBanner, "provider");
        renderers.put("FirstPartyRendererBanner", firstPartyBanner);
        renderers.put("RecursiveRendererSwitcher", rendererSwitcher);
        renderers.put("ThirdPartyRendererBanner", thirdPartyRenderer);
        FourDependencyFactory firstPartyDelayBanner = this.firstPartyDelayBannerRenderer;
        Checks.checkNotNull(firstPartyDelayBanner, "provider");
        renderers.put("FirstPartyDelayBannerRenderer", firstPartyDelayBanner);
        renderers.put("CustomRenderer", customRenderer);
        renderers.put("RecursiveRendererBanner", recursiveRenderer);
        MapProvider rendererMap = new MapProvider(renderers);
        // bannerRenderers wraps the whole renderer map and is consumed only by rendererPipeline.
        bannerRenderers = ScopedProvider.of(new LinkedFactory(rendererMap, 6));
        ParentComponent pipelineParent = this.parent;
        ParentBinding pipelineContext = pipelineParent.contextBinding;
        DependencyProvider pipelineRegistry = pipelineParent.rendererRegistry;
        DependencyProvider pipelineExecutor = pipelineParent.mainExecutor;
        // rendererPipeline gathers ten inputs, including rendererState, aggregatedSignals and
        // bannerRenderers, so every renderer above must be built first.
        rendererPipeline = new TenDependencyFactory(pipelineContext, this.requestSignals, rendererConfig, aggregatedSignals, rendererState, pipelineRegistry, bannerRenderers, pipelineExecutor, this.sessionConfig, sharedTimer);
        SettingFactory rendererStateSetting = new SettingFactory(requestStateProvider, 27);
        DependencyProvider rendererRequestConfig = ScopedProvider.of(new DerivedFactory(requestConfig, 2));
        List rendererSignalList = new ArrayList<>(2);
        List rendererSignalCollections = Collections.emptyList();
        rendererSignalList.add(rendererStateSetting);
        rendererSignalList.add(rendererRequestConfig);
        SetProvider rendererSignalSet = new SetProvider(rendererSignalList, rendererSignalCollections);
        // rendererSignals collects two single providers: a view of requestStateProvider and a
        // scoped view of requestConfig.
        rendererSignals = ScopedProvider.of(new CollectedFactory(rendererSignalSet, 14));
        // defaultInstance is the EMPTY instance provider and fills its own slot in adLoader.
        defaultInstance = InstanceProvider.EMPTY;
        ParentComponent networkParent = this.parent;
        ParentBinding networkContext = networkParent.contextBinding;
        ContextFactory networkContextFactory = new ContextFactory(networkContext, 9);
        ContextPairFactory networkFactory = networkParent.networkFactory;
        networkConfig = new LinkedFactory(networkFactory, 19);
        DependencyProvider networkSource = networkParent.networkSource;
        DependencyProvider networkTimer = networkParent.timerSource;
        ParentBinding adapterContext = networkParent.contextBinding;
        ParamsFactory networkParams = networkParent.networkParamsFactory;
        // networkAdapter draws on the parent network parameters, networkConfig, network source and
        // timer; it feeds both networkLoader and networkAdapterConfig, so one instance is shared
        // by both paths.
        FiveDependencyFactory networkAdapter = new FiveDependencyFactory(adapterContext, networkParams, networkConfig, networkSource, networkTimer, 9);
        DependencyProvider loaderTimer = networkParent.timerSource;
        ParentBinding loaderAppInfo = networkParent.appInfoBinding;
        networkLoader = new FiveDependencyFactory(networkContextFactory, networkAdapter, loaderTimer, adapterContext, loaderAppInfo, 8);
        DerivedFactory networkAdConfig = new DerivedFactory(this.adConfig, 20);
        TwoDependencyFactory networkAdapterConfig = new TwoDependencyFactory(networkAdConfig, networkAdapter, 15);
        DependencyProvider networkExecutor = networkParent.mainExecutor;
        SixDependencyFactory networkMediation = new SixDependencyFactory(adapterContext, adModuleBinding, networkAdapterConfig, networkExecutor, trackerProvider, sharedTimer);
        LinkedHashMap networks = MapBindings.newLinkedHashMap(1);
        networks.put("Network", networkMediation);
        // Only one network is registered, under the key "Network", through ProviderMapProvider
        // rather than MapProvider.
        ProviderMapProvider networkMap = new ProviderMapProvider(networks);
        SettingFactory adapterStateSetting = new SettingFactory(requestStateProvider, 26);
        DependencyProvider adapterRequestConfig = ScopedProvider.of(new DerivedFactory(requestConfig, 4));
        ParentComponent adapterParent = this.parent;
        ParentBinding adapterParentContext = adapterParent.contextBinding;
        DependencyProvider adapterStateStore = adapterParent.stateStore;
        DependencyProvider adapterTimer = adapterParent.timerSource;
        ParentBinding adapterAppInfo = adapterParent.appInfoBinding;
        SettingFactory adapterFlags = adapterParent.flagsFactory;
        DependencyProvider adapterBuilder = ScopedProvider.of(new SevenDependencyFactory(adapterParentContext, adModuleBinding, adapterAppInfo, adapterFlags, adapterStateStore, adapterTimer, executorFactory));
        DependencyProvider adapterBuilderMapped = ScopedProvider.of(new MappedFactory(adapterBuilder, 7));
        DependencyProvider adapterRequestState = ScopedProvider.of(new CombinedFactory(adRequestState, sharedState, 23));
        DerivedFactory adapterParentConfig = new DerivedFactory(parentConfig, 11);
        RequestModuleFactory adapterRequestBinding = new RequestModuleFactory(requestModule, 11);
        DerivedFactory adapterAdInfo = new DerivedFactory(this.adInfo, 17);
        ParentComponent workerParent = this.parent;
        ParentBinding workerContext = workerParent.contextBinding;
        DependencyProvider adapterWorkerSource = workerParent.workerSource;
        ContextPairFactory adapterWorker = new ContextPairFactory(workerContext, adapterWorkerSource, 4);
        DependencyProvider adapterWorkerProvider = ScopedProvider.of(new LinkedFactory(adapterWorker, 17));
        DependencyProvider adapterEvents = ScopedProvider.of(new EventModuleFactory(eventModule, 0));
        // adapterSet takes seven single providers and two collections (parentConfig and
        // requestModule views), matching the capacities 7 and 2. The resulting adapterSignals
        // instance is shared by networkAdapters and mediationLoader without a scoped wrapper.
        List adapterList = new ArrayList<>(7);
        List adapterCollections = new ArrayList<>(2);
        adapterList.add(adapterStateSetting);
        adapterList.add(adapterRequestConfig);
        adapterList.add(adapterBuilderMapped);
        adapterList.add(adapterRequestState);
        adapterCollections.add(adapterParentConfig);
        adapterCollections.add(adapterRequestBinding);
        adapterList.add(adapterAdInfo);
        adapterList.add(adapterWorkerProvider);
        adapterList.add(adapterEvents);
        SetProvider adapterSet = new SetProvider(adapterList, adapterCollections);
        CollectedFactory adapterSignals = new CollectedFactory(adapterSet, 10);
        networkAdapters = new TwoDependencyFactory(networkMap, adapterSignals, 16);
        ParentComponent loaderParent = this.parent;
        ParentBinding loaderContext = loaderParent.contextBinding;
        DependencyProvider loaderExecutor = loaderParent.mainExecutor;
        // loaderTaskFactory and mediationTaskFactory both pair context with the main executor and
        // differ only in their int arguments. The first becomes loaderSignalTask with
        // requestSignals; the second becomes mediationTask with mediationFactory.
        ContextPairFactory loaderTaskFactory = new ContextPairFactory(loaderContext, loaderExecutor, 6);
        LinkedFactory loaderTask = new LinkedFactory(loaderTaskFactory, 18);
        DependencyProvider loaderSignals = this.requestSignals;
        TwoDependencyFactory loaderSignalTask = new TwoDependencyFactory(loaderTask, loaderSignals, 18);
        ParentBinding mediationContext = loaderParent.contextBinding;
        ContextPairFactory mediationTaskFactory = new ContextPairFactory(mediationContext, loaderExecutor, 5);
        ParentLazyBinding mediationSource = loaderParent.mediationSource;
        ParentLazyBinding adapterSource = loaderParent.adapterSource;
        // mediationFactory combines context, the parent's lazy mediation and adapter bindings, and
        // the same networkConfig used by networkAdapter.
        FourDependencyFactory mediationFactory = new FourDependencyFactory(mediationContext, mediationSource, adapterSource, networkConfig, 9);
        TwoDependencyFactory mediationTask = new TwoDependencyFactory(mediationTaskFactory, mediationFactory, 17);
        AdModuleFactory loaderModuleBinding = adModuleBinding;
        DependencyProvider mediationTimer = loaderParent.timerSource;
        ParentBinding mediationAppInfo = loaderParent.appInfoBinding;
        EightDependencyFactory mediationLoader = new EightDependencyFactory(adapterSignals, mediationTask, loaderSignals, loaderModuleBinding, mediationAppInfo, mediationTimer, sharedTimer, mediationContext);
        // adLoader is the end of the graph. It takes thirteen inputs: request builder, module
        // binding, request signals, settings, renderer pipeline and signals, default instance,
        // network loader, request pipeline, network adapters, session config, loader task and
        // mediation loader. Each must already be constructed.
        adLoader = ScopedProvider.of(new AdLoaderFactory(adRequestBuilder, loaderModuleBinding, loaderSignals, adSettings, rendererPipeline, rendererSignals, defaultInstance, networkLoader, requestPipeline, networkAdapters, this.sessionConfig, loaderSignalTask, mediationLoader));
        // Everything after adLoader is built later, so none of these exposed views can be an input
        // to adLoader. They wrap parentConfig, requestStateProvider, requestConfig, the modules,
        // adInfo and pipelineProvider, or are static factories with their own int arguments.
        DependencyProvider exposedConfig = parentConfig;
        parentConfigObserver = new DerivedFactory(exposedConfig, 9);
        staticConfig = new StaticFactory(17);
        DependencyProvider exposedState = requestStateProvider;
        requestStateView = new SettingFactory(exposedState, 23);
        parentConfigView = new DerivedFactory(exposedConfig, 7);
        requestOption = new RequestModuleFactory(requestModule, 5);
        adModuleOption = new AdModuleFactory(adModule, 1);
        requestStateOption = new SettingFactory(exposedState, 22);
        requestConfigMapped = ScopedProvider.of(new MappedFactory(requestConfig, 29));
        parentConfigOption = new DerivedFactory(parentConfig, 13);
        requestSetting = new RequestModuleFactory(requestModule, 1);
        requestStateSetting = new SettingFactory(requestStateProvider, 24);
        requestConfigSetting = ScopedProvider.of(new DerivedFactory(requestConfig, 1));
        parentConfigSetting = new DerivedFactory(parentConfig, 14);
        this.requestMapping = new RequestModuleFactory(requestModule, 4);
        requestFlag = new RequestModuleFactory(requestModule, 10);
        staticOptions = new StaticFactory(21);
        requestValue = new RequestModuleFactory(requestModule, 13);
        requestStateValue = ScopedProvider.of(new SettingFactory(requestStateProvider, 25));
        requestConfigValue = ScopedProvider.of(new DerivedFactory(requestConfig, 3));
        // combinedValue is the third separate CombinedFactory over adRequestState and sharedState,
        // following adRequestSignal and adapterRequestState.
        combinedValue = ScopedProvider.of(new CombinedFactory(adRequestState, sharedState, 25));
        pipelineValue = ScopedProvider.of(new DerivedFactory(pipelineProvider, 23));
        requestData = new RequestModuleFactory(requestModule, 9);
        DerivedFactory requestDataConfig = new DerivedFactory(parentConfig, 12);
        RequestModuleFactory requestDataBinding = new RequestModuleFactory(requestModule, 12);
        // The builder arguments give zero single providers and two collection contributions,
        // matching the two addCollection calls that follow.
        SetProviderBuilder requestDataBuilder = SetProvider.builder(0, 2);
        requestDataBuilder.addCollection(requestDataConfig);
        requestDataBuilder.addCollection(requestDataBinding);
        SetProvider requestDataSet = requestDataBuilder.build();
        collectedRequestData = ScopedProvider.of(new CollectedFactory(requestDataSet, 13));
        requestDefaults = new RequestModuleFactory(requestModule, 0);
        staticDefaults = new StaticFactory(22);
        requestExtras = new RequestModuleFactory(requestModule, 3);
        configDefaults = new ConfigModuleFactory(configModule, 0);
        parentConfigData = new DerivedFactory(parentConfig, 10);
        requestInfo = new RequestModuleFactory(requestModule, 6);
        staticFlags = new StaticFactory(18);
        requestMetadata = new RequestModuleFactory(requestModule, 15);
        requestDetails = new RequestModuleFactory(requestModule, 7);
        adInfoValue = new DerivedFactory(this.adInfo, 16);
        configValue = new ConfigModuleFactory(configModule, 2);
        RequestModuleFactory requestInfoBinding = new RequestModuleFactory(requestModule, 8);
        // This set has no single providers and exactly one collection contribution, the
        // request-module view created just above.
        SetProviderBuilder requestInfoBuilder = SetProvider.builder(0, 1);
        requestInfoBuilder.addCollection(requestInfoBinding);
        SetProvider requestInfoSet = requestInfoBuilder.build();
        collectedRequestInfo = ScopedProvider.of(new CollectedFactory(requestInfoSet, 7));
        staticMapping = new StaticFactory(20);
        staticLayout = new StaticFactory(19);
    }
}
