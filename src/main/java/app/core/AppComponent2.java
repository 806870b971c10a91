/*
 * Builds the app-level object graph in a single constructor and exposes four accessors over it.
 * The constructor pulls sources, resolvers and context holders from the ParentComponent, combines
 * them with the Dispatcher2, AppContext, Settings2 and ProcessConfig arguments into mappers,
 * combiners, pipelines and coordinators, and wraps many of them in Vy0.l. Those pieces are grouped
 * into ListSet, Bundle2 and ProviderMap instances and then fed into two Orchestrators, a Planner
 * and finally a CoreFactory, which ends up in rendererProvider. One ThreadPool and one Poller are
 * built first and shared by most later objects. Because every step reads values assigned by
 * earlier steps, the statement order is a dependency order.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** Root DI component that wires all app-level dependencies and exposes top-level accessors. */
public final class AppComponent2 implements AppGraph {
    /**
     * A field initializer runs after the implicit super() call and before the first statement of
     * the constructor body, so self already refers to this component when the constructor later
     * wraps it into selfInstance.
     */
    public final AppComponent2 self = this;
    /**
     * Every source, resolver, context holder, installer and config object read during construction
     * comes from this ParentComponent. After it is assigned, reading the parameter and reading
     * this.module give the same reference, and the constructor uses both forms.
     */
    public final ParentComponent module;
    /**
     * Holds the Dispatcher2 argument. All five ThreadPool instances and the two context-based
     * Combiners (contextCombinerProvider and configCombinerProvider) are built from it, and
     * getConfig reads its config field.
     */
    public final Dispatcher2 context;
    /**
     * Holds the AppContext argument. Every Handler2 is built over it with a different trailing
     * int, handlerCombinerProvider combines it with the handler ListSet, and getEnvironment reads
     * its environment field.
     */
    public final AppContext executor;
    /**
     * This single instance, built from context with 3, is handed to pipelines, fetchers, sinks,
     * joiners, linkers, composers, coordinators and the CoreFactory, so all of them share it. The
     * other ThreadPools are separate instances that take 0, 1, 2 or 4 instead.
     */
    public final ThreadPool threadPool;
    /**
     * Built over threadPool with 2 and shared by the request pipeline, both Fetchers, the worker
     * Coordinator, the http Sink, the worker Pipeline and the one-element poller ListSet.
     * secondaryPoller and the local workerPollerCase3 are separate Pollers over the same pool that
     * take 1 and 3.
     */
    public final Poller poller;
    /**
     * Also shared widely: the fetcher, handler Assembler, renderOrchestrator, triple factory,
     * network Composer and network Coordinator all take it, and getStorage casts whatever its
     * get() returns.
     */
    public final Provider2 storageProvider;
    public final Provider2 emptyConfigProvider;
    public final Provider2 requestPipelineProvider;
    public final Fetcher fetcher;
    public final Binder2 binder;
    public final Poller secondaryPoller;
    public final Provider2 constantProvider;
    public final Provider2 mediatorProvider;
    public final Provider2 trackerMapperProvider;
    public final Provider2 flagMapperProvider;
    public final Provider2 timestampProvider;
    public final Combiner networkCombiner;
    public final Provider2 coordinatorProvider;
    public final Provider2 contextCombinerProvider;
    public final Combiner settingsCombiner;
    public final Provider2 configCombinerProvider;
    public final Provider2 assemblerProvider;
    public final Provider2 resolverCombinerProvider;
    public final Factory resolverFactory;
    /**
     * Holds the Settings2 constructor argument as wrapped by LazyProvider.of. It feeds
     * settingsMapperProvider and settingsHandle.
     */
    public final LazyProvider settingsInstance;
    public final Provider2 settingsMapperProvider;
    public final Provider2 settingsMapperCase0Provider;
    public final Provider2 requestMergerProvider;
    public final Provider2 trackerJoinerProvider;
    public final Provider2 trackerMergerCase24Provider;
    public final Mapper flagMapperCase8;
    public final Handler2 handlerCase2;
    public final Provider2 cacheSinkProvider;
    public final Mapper cacheMapper;
    public final Mapper contextMapper;
    public final Provider2 parserGroupProvider;
    public final Provider2 coordinatorMergerProvider;
    public final Factory workerFactory;
    public final Provider2 sessionMergerProvider;
    public final Relay sessionRelay;
    public final Composer sessionComposer;
    public final Assembler taskAssembler;
    public final Linker executorLinker;
    public final Installer pollerInstaller;
    public final Collector queueCollector;
    public final Factory contextFactory;
    public final Mapper pollerSetMapper;
    public final Wrapper2 dispatcherWrapper;
    public final Binder2 binderCase15;
    public final ParserGroup contextParserGroup;
    public final Handle settingsHandle;
    public final Joiner threadJoiner;
    public final Binder2 binderCase13;
    public final Mapper uiThreadMapper;
    public final Bridge contextBridge;
    public final Binder2 binderCase18;
    public final CaseFactory caseFactory24;
    public final Installer backgroundInstaller;
    public final CaseFactory caseFactory23;
    public final Factory browserSettingFactory;
    public final Mapper cacheSourceMapper;
    public final Provider2 queueMapperProvider;
    public final Coordinator workerCoordinator;
    public final Binder2 binderCase16;
    public final Handle processHandle;
    public final Orchestrator requestOrchestrator;
    public final Provider2 orchestratorCombinerProvider;
    public final Provider2 handlerCombinerProvider;
    public final ThreadPool dispatcherPoolCase2;
    public final Provider2 defaultsProvider;
    public final Provider2 plannerProvider;
    /**
     * Wraps the self field with LazyProvider.ofNullable. The renderer KeyedFactories, the rewarded
     * BinaryMapper and the first-party Delegator receive it.
     */
    public final LazyProvider selfInstance;
    public final Joiner thirdPartyRendererProvider;
    public final Provider2 tripleFactoryProvider;
    public final Orchestrator renderOrchestrator;
    public final Provider2 sessionSetProvider;
    public final LazyProvider absentInstance;
    public final Wrapper2 installerWrapper;
    public final Pipeline networkPipeline;
    /**
     * Assigned near the end of the constructor because the CoreFactory it wraps needs thirteen
     * values that are all built earlier. getRenderer reads it.
     */
    public final Provider2 rendererProvider;
    public final Mapper flagMapperCase9;
    public final SimpleFactory simpleFactory17;
    public final Resolver sessionResolverCase23;
    public final Mapper flagMapperCase7;
    public final Handler2 handlerCase5;
    public final Relay staticRelay;
    public final ThreadPool dispatcherPoolCase1;
    public final Resolver sessionResolverCase24;
    public final Provider2 settingsMapperCase1Provider;
    public final Mapper flagMapperCase14;
    public final Handler2 handlerCase4;
    public final Handler2 handlerCase10;
    public final Resolver sessionResolverCase22;
    public final Provider2 settingsRelayProvider;
    public final Mapper flagMapperCase13;
    public final Handler2 handlerCase1;
    public final SimpleFactory simpleFactory21;
    public final Handler2 handlerCase13;
    public final Provider2 sessionResolverCase25Provider;
    public final Provider2 settingsMapperCase3Provider;
    public final Provider2 trackerMergerCase25Provider;
    public final Mapper flagMapperCase10;
    public final Handler2 handlerCase6;
    public final SimpleFactory simpleFactory18;
    public final Provider2 orchestratorMapperCase23Provider;
    public final Provider2 flagSetProvider;
    public final Handler2 handlerCase0;
    public final SimpleFactory simpleFactory22;
    public final Handler2 handlerCase3;
    public final Provider2 handlerSetProvider;
    public final SimpleFactory simpleFactory20;
    public final SimpleFactory simpleFactory19;

    /**
     * Java's definite-assignment rule covers blank final fields read as this.x as well as locals,
     * so moving a statement above the one that assigns a value it reads stops the class from
     * compiling. settings and processConfig are not stored as given: each is wrapped with
     * LazyProvider.of, one into settingsInstance and the other into a Handle that goes into the
     * provider set.
     */
    public AppComponent2(ParentComponent module, AppContext executor, Dispatcher2 context, Settings2 settings, ProcessConfig processConfig) {
        this.module = module;
        this.context = context;
        this.executor = executor;
        // threadPool has to be assigned before the poller and the request pipeline because both
        // take it as an argument.
        this.threadPool = new ThreadPool(context, 3);
        this.poller = new Poller(this.threadPool, 2);
        Provider2 storageSource = module.storageSource;
        this.storageProvider = Vy0.l(new Factory(storageSource, 11));
        // The request pipeline on the next statement reads this field, so it must be assigned
        // first.
        this.emptyConfigProvider = Vy0.l(EmptyConfig.PROVIDER);
        Provider2 requestSource = module.requestSource;
        Resolver mainResolver = module.mainResolver;
        // Combines the module's request source and main resolver with the shared pool, the
        // empty-config provider and the poller. requestMergerProvider and the key Joiner are built
        // on top of this provider later.
        this.requestPipelineProvider = Vy0.l(new Pipeline(requestSource, mainResolver, this.threadPool, this.emptyConfigProvider, this.poller));
        LazyProvider instanceProvider = module.instanceProvider;
        ContextHolder contextHolder = module.contextHolder;
        ContextHolder secondaryContextHolder = module.secondaryContextHolder;
        // Takes seven dependencies, including the three providers assigned just above. The
        // CoreFactory later receives this instance as its first argument.
        this.fetcher = new Fetcher(instanceProvider, contextHolder, secondaryContextHolder, this.threadPool, this.poller, this.storageProvider, this.requestPipelineProvider);
        this.binder = new Binder2(contextHolder, 7);
        secondaryPoller = new Poller(this.threadPool, 1);
        constantProvider = Vy0.l(ConstantHolder.PROVIDER);
        ContextHolder mediatorContextHolder = module.contextHolder;
        ContextHolder mediatorSecondaryHolder = module.secondaryContextHolder;
        // The mediator pipeline reads this.binder and secondaryPoller, which are assigned on the
        // lines just before. settingsMapperProvider and the first-party Composer reuse the result.
        mediatorProvider = Vy0.l(new Pipeline(mediatorContextHolder, this.binder, mediatorSecondaryHolder, secondaryPoller, constantProvider, 6));
        Provider2 signalsProvider = Vy0.l(rh.nqz);
        Provider2 rendererSourceProvider = Vy0.l(Options.RENDERER_SOURCE);
        int bundleMarker = Bundle2.INIT_MARKER;
        // LinkedHashMap iterates in insertion order, so the Bundle2 built from this map sees
        // SIGNALS before RENDERER. The same applies to every settings, renderer and network map
        // below.
        LinkedHashMap signalMap = Options.newLinkedHashMap(2);
        signalMap.put(Signal.SIGNALS, signalsProvider);
        signalMap.put(Signal.RENDERER, rendererSourceProvider);
        Bundle2 signalBundle = new Bundle2(signalMap);
        Combiner signalCombiner = new Combiner(mediatorProvider, signalBundle, 13);
        Provider2 signalWrapperProvider = Vy0.l(new Wrapper2(signalCombiner, 16));
        int listSetMarker = ListSet.INIT_MARKER;
        // The first list gets two fixed providers in order, SignalKey first and NetworkChecker
        // second. The second list is Collections.emptyList(), which is immutable, so any add to it
        // would throw UnsupportedOperationException.
        List keyList = new ArrayList<>(2);
        List keyCollections = Collections.emptyList();
        keyList.add(SignalKey.PROVIDER);
        keyList.add(NetworkChecker.PROVIDER);
        ListSet keySet = new ListSet(keyList, keyCollections);
        Provider2 executorSource = this.module.executorSource;
        // Joins the request pipeline, the two-key ListSet and the module's executor source. The
        // result is merged with the format combiner on the statements that follow.
        Provider2 keyJoinerProvider = Vy0.l(new Joiner(this.requestPipelineProvider, keySet, executorSource, 10));
        List formatList = new ArrayList<>(1);
        List formatCollections = Collections.emptyList();
        formatList.add(FormatSource.PROVIDER);
        ListSet formatSet = new ListSet(formatList, formatCollections);
        // trackerMapperProvider must be assigned before the format combiner that reads it. The
        // tracker Joiner reuses it further down.
        this.trackerMapperProvider = Vy0.l(new Mapper(constantProvider, 21));
        Provider2 formatCombinerProvider = Vy0.l(new Combiner(formatSet, this.trackerMapperProvider, 19));
        Provider2 keyMergerProvider = Vy0.l(new Merger(keyJoinerProvider, formatCombinerProvider, 26));
        ParentComponent flagParent = this.module;
        Provider2 flagSource = flagParent.flagSource;
        LazyProvider flagInstanceProvider = flagParent.instanceProvider;
        // Several Mapper instances are built over this one provider, differing only in their
        // trailing int: 15 here, and 7 through 14 further down.
        this.flagMapperProvider = Vy0.l(new BinaryMapper(flagSource, flagInstanceProvider, 2));
        Mapper flagMapperCase15 = new Mapper(this.flagMapperProvider, 15);
        timestampProvider = Vy0.l(TimestampSource.PROVIDER);
        ParentComponent networkParent = this.module;
        ContextHolder networkContextHolder = networkParent.contextHolder;
        // The network chain nests four steps. A Binder2 over contextHolder is combined with
        // timeSource, that result with configResolver, then timestampProvider is placed in front,
        // and the whole chain is wrapped. networkCombiner is kept in a field because the
        // orchestrator pipeline reuses that middle step.
        Binder2 networkBinder = new Binder2(networkContextHolder, 10);
        Provider2 timeSource = networkParent.timeSource;
        networkCombiner = new Combiner(networkBinder, timeSource, 20);
        Resolver configResolver = networkParent.configResolver;
        Combiner networkConfigCombiner = new Combiner(networkCombiner, configResolver, 22);
        Combiner timestampCombiner = new Combiner(timestampProvider, networkConfigCombiner, 23);
        Provider2 timestampWrapperProvider = Vy0.l(new Wrapper2(timestampCombiner, 20));
        // Worked example of how the adds land, since they interleave: the first list ends as
        // [keyMergerProvider, timestampWrapperProvider] and the second as [signalWrapperProvider,
        // flagMapperCase15]. Only the order within each list matters, not the order of the four
        // add calls.
        List coordinatorList = new ArrayList<>(2);
        List coordinatorCollections = new ArrayList<>(2);
        coordinatorCollections.add(signalWrapperProvider);
        coordinatorList.add(keyMergerProvider);
        coordinatorCollections.add(flagMapperCase15);
        coordinatorList.add(timestampWrapperProvider);
        ListSet coordinatorSet = new ListSet(coordinatorList, coordinatorCollections);
        SetProcessor coordinatorProcessor = new SetProcessor(coordinatorSet, 21);
        Provider2 workerSource = this.module.workerSource;
        // Combines the module's worker source with the coordinator SetProcessor. The coordinator
        // merger, both Orchestrators, the three renderer Assemblers, the loader Combiner, the
        // network Coordinator and the CoreFactory all take this provider.
        coordinatorProvider = Vy0.l(new Combiner(workerSource, coordinatorProcessor, 28));
        ParentComponent settingsParent = this.module;
        Binder2 measurementBinder = settingsParent.measurementBinder;
        Wrapper2 measurementWrapper = new Wrapper2(measurementBinder, 1);
        Provider2 inspectorSource = settingsParent.inspectorSource;
        Resolver inspectorResolver = new Resolver(inspectorSource, 9);
        // This map carries two string keys and is later joined with the seven-key map by
        // settingsCombiner, which gives nine keys across the two bundles.
        LinkedHashMap firstSettingsMap = Options.newLinkedHashMap(2);
        firstSettingsMap.put("setAppMeasurementNPA", measurementWrapper);
        firstSettingsMap.put("setInspectorServerData", inspectorResolver);
        Bundle2 firstSettingsBundle = new Bundle2(firstSettingsMap);
        ContextHolder settingsContextHolder = this.module.contextHolder;
        // Combines the Dispatcher2 with the module's context holder. This provider is then shared
        // by the cookie Resolver, contextMapper, parserGroupProvider, contextFactory, the worker
        // Coordinator, the renderer factories, the Delegator, the composers and the network
        // Mapper.
        contextCombinerProvider = Vy0.l(new Combiner(context, settingsContextHolder, 4));
        Resolver cookieResolver = new Resolver(contextCombinerProvider, 11);
        ParentComponent browserParent = this.module;
        Provider2 browserSettingSource = browserParent.browserSettingSource;
        Resolver browserResolver = new Resolver(browserSettingSource, 10);
        Resolver urlConfigResolver = browserParent.configResolver;
        // The map below mixes plain objects with this value wrapped in Vy0.l. The vertical reader
        // next to it is an unwrapped SettingReader over the same configResolver, taking 1 instead
        // of 0.
        Provider2 urlOptOutProvider = Vy0.l(new SettingReader(urlConfigResolver, 0));
        ParentComponent verticalParent = this.module;
        Resolver verticalConfigResolver = verticalParent.configResolver;
        SettingReader verticalOptOutReader = new SettingReader(verticalConfigResolver, 1);
        ContextHolder consentContextHolder = verticalParent.contextHolder;
        Binder2 consentBinder = new Binder2(consentContextHolder, 4);
        Provider2 gestureInspectorSource = verticalParent.inspectorSource;
        Resolver gestureResolver = new Resolver(gestureInspectorSource, 8);
        Resolver testModeResolver = new Resolver(gestureInspectorSource, 12);
        // The capacity hint of 7 matches the seven puts that follow. Each key is a fixed string,
        // so a lookup has to use exactly these spellings.
        LinkedHashMap secondSettingsMap = Options.newLinkedHashMap(7);
        secondSettingsMap.put("setCookie", cookieResolver);
        secondSettingsMap.put("setRenderInBrowser", browserResolver);
        secondSettingsMap.put("contentUrlOptedOutSetting", urlOptOutProvider);
        secondSettingsMap.put("contentVerticalOptedOutSetting", verticalOptOutReader);
        secondSettingsMap.put("setAppMeasurementConsentConfig", consentBinder);
        secondSettingsMap.put("setInspectorGesture", gestureResolver);
        secondSettingsMap.put("setTestMode", testModeResolver);
        Bundle2 secondSettingsBundle = new Bundle2(secondSettingsMap);
        settingsCombiner = new Combiner(firstSettingsBundle, secondSettingsBundle, 1);
        ParentComponent idParent = this.module;
        Provider2 consentSource = idParent.consentSource;
        Provider2 idSource = idParent.idSource;
        Provider2 packageSource = idParent.packageSource;
        Provider2 versionSource = idParent.versionSource;
        // The argument order is consent, version, id, package, which differs from the order the
        // locals were read. The CompositeFactory constructor's parameter order decides which value
        // lands where.
        CompositeFactory idFactory = new CompositeFactory(consentSource, versionSource, idSource, packageSource, 1);
        // Combines the Dispatcher2 with the empty-config provider. The assembler, the recursive
        // Composer, renderOrchestrator and the CoreFactory reuse it.
        this.configCombinerProvider = Vy0.l(new Combiner(context, this.emptyConfigProvider, 3));
        ParentComponent assemblerParent = this.module;
        Provider2 assemblerExecutorSource = assemblerParent.executorSource;
        Provider2 deviceSource = assemblerParent.deviceSource;
        assemblerProvider = Vy0.l(new Assembler(assemblerExecutorSource, idFactory, this.configCombinerProvider, deviceSource, 13));
        ParentComponent resolverParent = this.module;
        ContextHolder resolverContextHolder = resolverParent.contextHolder;
        Resolver resolverMain = resolverParent.mainResolver;
        this.resolverCombinerProvider = Vy0.l(new Combiner(resolverContextHolder, resolverMain, 27));
        // The Factory takes the combiner assigned just above. It becomes the first element of the
        // handler list.
        this.resolverFactory = new Factory(this.resolverCombinerProvider, 7);
        settingsInstance = LazyProvider.of(settings);
        // Pairs the mediator provider with the wrapped settings. Mappers 0 to 4 and a Relay with
        // 29 are all built over this same provider.
        settingsMapperProvider = Vy0.l(new BinaryMapper(mediatorProvider, settingsInstance, 1));
        settingsMapperCase0Provider = Vy0.l(new Mapper(settingsMapperProvider, 0));
        Provider2 mergerRequestSource = this.module.requestSource;
        // requestMergerProvider and trackerJoinerProvider are merged three times with different
        // ints: 24 here, and 23 and 25 further down. Each merge produces its own Merger instance
        // over the same two providers.
        requestMergerProvider = Vy0.l(new Merger(this.requestPipelineProvider, mergerRequestSource, 22));
        ParentComponent trackerParent = this.module;
        Provider2 trackerPackageSource = trackerParent.packageSource;
        Resolver trackerResolver = trackerParent.mainResolver;
        trackerJoinerProvider = Vy0.l(new Joiner(this.trackerMapperProvider, trackerPackageSource, trackerResolver, 12));
        trackerMergerCase24Provider = Vy0.l(new Merger(requestMergerProvider, trackerJoinerProvider, 24));
        flagMapperCase8 = new Mapper(this.flagMapperProvider, 8);
        handlerCase2 = new Handler2(executor, 2);
        Provider2 cacheInspectorSource = this.module.inspectorSource;
        // The cache Sink reads the module's inspector source with the shared pool and the
        // empty-config provider. Two Mappers are built over it, one taking 18 and one taking 17.
        cacheSinkProvider = Vy0.l(new Sink(cacheInspectorSource, this.threadPool, this.emptyConfigProvider, 0));
        cacheMapper = new Mapper(cacheSinkProvider, 18);
        Provider2 combinedContextProvider = contextCombinerProvider;
        contextMapper = new Mapper(combinedContextProvider, 19);
        // contextMapper must exist before this ParserGroup. A second ParserGroup built later takes
        // contextMapper and this provider in the opposite argument order.
        parserGroupProvider = Vy0.l(new ParserGroup(combinedContextProvider, contextMapper));
        this.coordinatorMergerProvider = Vy0.l(new Merger(coordinatorProvider, contextCombinerProvider, 29));
        ParentComponent sessionParent = this.module;
        Provider2 sessionWorkerSource = sessionParent.workerSource;
        this.workerFactory = new Factory(sessionWorkerSource, 1);
        Provider2 sessionExecutorSource = sessionParent.executorSource;
        Resolver sessionResolver = sessionParent.mainResolver;
        // The session chain runs in steps: this Joiner is merged with the executor source, the
        // merged provider feeds sessionRelay, and sessionRelay plus the same merger go into
        // sessionComposer. Resolvers 22 to 27 are also built over that merger.
        Provider2 sessionJoinerProvider = Vy0.l(new Joiner(sessionExecutorSource, sessionResolver, this.threadPool, 3));
        Provider2 mergerExecutorSource = this.module.executorSource;
        this.sessionMergerProvider = Vy0.l(new Merger(mergerExecutorSource, sessionJoinerProvider, 6));
        sessionRelay = new Relay(this.sessionMergerProvider, 8);
        ParentComponent taskParent = this.module;
        Provider2 activitySource = taskParent.activitySource;
        ThreadPool taskThreadPool = this.threadPool;
        // This Composer takes seven arguments. Besides the session pieces it includes the resolver
        // combiner, the shared pool and the request pipeline, so all of those must be assigned
        // first.
        this.sessionComposer = new Composer(sessionRelay, activitySource, this.sessionMergerProvider, this.resolverCombinerProvider, taskThreadPool, this.requestPipelineProvider, 8);
        Provider2 taskSource = taskParent.taskSource;
        Provider2 cacheSource = taskParent.cacheSource;
        ContextHolder taskContextHolder = taskParent.contextHolder;
        taskAssembler = new Assembler(taskSource, taskThreadPool, taskContextHolder, cacheSource, 18);
        Provider2 linkerExecutorSource = taskParent.executorSource;
        executorLinker = new Linker(linkerExecutorSource, taskThreadPool);
        List pollerList = new ArrayList<>(1);
        List pollerCollections = Collections.emptyList();
        pollerList.add(this.poller);
        // This one-element set wraps the shared poller, and the same ListSet instance is given to
        // both pollerInstaller and pollerSetMapper.
        ListSet pollerSet = new ListSet(pollerList, pollerCollections);
        ParentComponent installerParent = this.module;
        ContextHolder installerContextHolder = installerParent.contextHolder;
        this.pollerInstaller = new Installer(installerContextHolder, pollerSet, 7);
        Provider2 networkSource = installerParent.networkSource;
        Provider2 sessionSource = installerParent.sessionSource;
        Provider2 queueSource = installerParent.queueSource;
        this.queueCollector = new Collector(queueSource, networkSource, sessionSource, 1);
        this.contextFactory = new Factory(contextCombinerProvider, 2);
        pollerSetMapper = new Mapper(pollerSet, 28);
        // This pool takes 0 and is reachable only through dispatcherWrapper, which goes into the
        // provider set.
        ThreadPool dispatcherPoolCase0 = new ThreadPool(context, 0);
        dispatcherWrapper = new Wrapper2(dispatcherPoolCase0, 21);
        ContextHolder binderContextHolder = installerParent.contextHolder;
        binderCase15 = new Binder2(binderContextHolder, 15);
        contextParserGroup = new ParserGroup(contextMapper, parserGroupProvider);
        settingsHandle = new Handle(settingsInstance, 3);
        ContextHolder joinerContextHolder = installerParent.secondaryContextHolder;
        Resolver joinerResolver = installerParent.mainResolver;
        // The explicit casts pick the Joiner constructor that takes three Provider2 values. Each
        // cast is checked at run time and throws ClassCastException if the object does not
        // implement Provider2.
        threadJoiner = new Joiner((Provider2) this.threadPool, (Provider2) joinerContextHolder, (Provider2) joinerResolver, 13);
        binderCase13 = new Binder2(binderContextHolder, 13);
        Provider2 uiThreadSource = installerParent.uiThreadSource;
        // The Installer reads uiThreadSource and the context holder and is wrapped in Vy0.l before
        // uiThreadMapper takes it.
        Provider2 uiInstallerProvider = Vy0.l(new Installer(uiThreadSource, binderContextHolder, 3));
        uiThreadMapper = new Mapper(uiInstallerProvider, 27);
        ParentComponent bridgeParent = this.module;
        ContextHolder bridgeContextHolder = bridgeParent.contextHolder;
        ContextHolder bridgeSecondaryHolder = bridgeParent.secondaryContextHolder;
        contextBridge = new Bridge(bridgeContextHolder, bridgeSecondaryHolder, 1);
        binderCase18 = new Binder2(bridgeContextHolder, 18);
        // The CaseFactory instances take only an int and no other dependency.
        caseFactory24 = new CaseFactory(24);
        Provider2 backgroundSource = bridgeParent.backgroundSource;
        ContextHolder backgroundContextHolder = bridgeParent.contextHolder;
        backgroundInstaller = new Installer(backgroundSource, backgroundContextHolder, 8);
        caseFactory23 = new CaseFactory(23);
        Provider2 browserSource = bridgeParent.browserSettingSource;
        browserSettingFactory = new Factory(browserSource, 4);
        Provider2 cacheSourceRef = bridgeParent.cacheSource;
        cacheSourceMapper = new Mapper(cacheSourceRef, 29);
        Provider2 queueSourceRef = bridgeParent.queueSource;
        // queueMapperProvider must be assigned before the worker Coordinator on the lines below,
        // which takes it as its sixth argument. A Mapper with 24 is also built over it for the
        // rewarded renderer.
        queueMapperProvider = Vy0.l(new Mapper(queueSourceRef, 25));
        ParentComponent workerParent = this.module;
        Provider2 coordinatorWorkerSource = workerParent.workerSource;
        Poller workerPoller = this.poller;
        Provider2 workerContextProvider = contextCombinerProvider;
        ThreadPool workerThreadPool = this.threadPool;
        Provider2 workerQueueSource = workerParent.queueSource;
        Provider2 parserSource = workerParent.parserSource;
        Provider2 trackerSource = workerParent.trackerSource;
        // Takes eight dependencies, mixing module sources with the shared poller, pool and context
        // combiner. It becomes one of the single providers in the large set.
        workerCoordinator = new Coordinator(coordinatorWorkerSource, workerPoller, trackerSource, workerContextProvider, workerThreadPool, queueMapperProvider, workerQueueSource, parserSource);
        ContextHolder workerContextHolder = workerParent.contextHolder;
        binderCase16 = new Binder2(workerContextHolder, 16);
        LazyProvider processInstance = LazyProvider.of(processConfig);
        processHandle = new Handle(processInstance, 2);
        // The locals from here to the Wiring exist only to be added to the set below and are not
        // stored in fields.
        PairFactory constantPair = new PairFactory(constantProvider, this.emptyConfigProvider, 1);
        Provider2 httpSource = workerParent.httpSource;
        Sink httpSink = new Sink(httpSource, workerThreadPool, workerPoller, 1);
        Provider2 inspectorSourceRef = workerParent.inspectorSource;
        Factory inspectorFactory = new Factory(inspectorSourceRef, 3);
        Provider2 pipelineWorkerSource = workerParent.workerSource;
        LazyProvider pipelineInstanceProvider = workerParent.instanceProvider;
        Pipeline workerPipeline = new Pipeline(pipelineWorkerSource, workerPoller, workerContextProvider, workerThreadPool, pipelineInstanceProvider, 14);
        Poller workerPollerCase3 = new Poller(workerThreadPool, 3);
        Provider2 tripleCacheSource = workerParent.cacheSource;
        Provider2 tripleWorkerSource = workerParent.workerSource;
        TripleFactory cacheTriple = new TripleFactory(workerContextHolder, tripleCacheSource, tripleWorkerSource, 1);
        Provider2 locationSource = workerParent.locationSource;
        Linker locationLinker = new Linker(workerThreadPool, locationSource);
        Binder2 binderCase12 = new Binder2(workerContextHolder, 12);
        Wiring contextWiring = new Wiring(workerContextHolder, workerThreadPool, 3);
        // 35 single providers and one collection provider
        SetBuilder setBuilder = new SetBuilder(35, 1);
        // The 35 addProvider calls and the single addCollectionProvider call below match the two
        // constructor arguments. Two of the entries, taskSource and auxiliarySource, are taken
        // from the module as they are rather than built here.
        setBuilder.addCollectionProvider(this.workerFactory);
        setBuilder.addProvider(this.sessionComposer);
        setBuilder.addProvider(taskAssembler);
        setBuilder.addProvider(executorLinker);
        setBuilder.addProvider(this.pollerInstaller);
        setBuilder.addProvider(this.queueCollector);
        setBuilder.addProvider(this.contextFactory);
        setBuilder.addProvider(pollerSetMapper);
        setBuilder.addProvider(dispatcherWrapper);
        setBuilder.addProvider(binderCase15);
        setBuilder.addProvider(contextParserGroup);
        setBuilder.addProvider(settingsHandle);
        setBuilder.addProvider(threadJoiner);
        setBuilder.addProvider(binderCase13);
        setBuilder.addProvider(uiThreadMapper);
        setBuilder.addProvider(contextBridge);
        setBuilder.addProvider(this.module.taskSource);
        setBuilder.addProvider(binderCase18);
        setBuilder.addProvider(this.module.auxiliarySource);
        setBuilder.addProvider(caseFactory24);
        setBuilder.addProvider(backgroundInstaller);
        setBuilder.addProvider(caseFactory23);
        setBuilder.addProvider(browserSettingFactory);
        setBuilder.addProvider(cacheSourceMapper);
        setBuilder.addProvider(workerCoordinator);
        setBuilder.addProvider(binderCase16);
        setBuilder.addProvider(processHandle);
        setBuilder.addProvider(constantPair);
        setBuilder.addProvider(httpSink);
        setBuilder.addProvider(inspectorFactory);
        setBuilder.addProvider(workerPipeline);
        setBuilder.addProvider(workerPollerCase3);
        setBuilder.addProvider(cacheTriple);
        setBuilder.addProvider(locationLinker);
        setBuilder.addProvider(binderCase12);
        setBuilder.addProvider(contextWiring);
        // The built set is passed only to the handler Assembler below, and through it reaches
        // requestOrchestrator.
        ListSet handlerSet = setBuilder.build();
        ParentComponent renderParent = this.module;
        ContextHolder renderContextHolder = renderParent.contextHolder;
        Provider2 renderIdSource = renderParent.idSource;
        Assembler handlerAssembler = new Assembler(renderContextHolder, handlerSet, this.storageProvider, renderIdSource, 19);
        ContextHolder renderSecondaryHolder = renderParent.secondaryContextHolder;
        Resolver renderConfigResolver = renderParent.configResolver;
        // Takes ten dependencies. It must follow the handler Assembler and the coordinator merger,
        // and the orchestrator Pipeline on the next statements wraps it.
        requestOrchestrator = new Orchestrator(coordinatorProvider, renderSecondaryHolder, contextMapper, this.binder, parserGroupProvider, this.coordinatorMergerProvider, renderConfigResolver, constantProvider, handlerAssembler, this.threadPool);
        ContextHolder orchestratorContextHolder = renderParent.contextHolder;
        Pipeline orchestratorPipeline = new Pipeline(orchestratorContextHolder, requestOrchestrator, timestampProvider, networkCombiner, renderConfigResolver, 10);
        // The orchestrator combiner is mapped twice: with 22 into a local that joins the handler
        // list, and with 23 into a public field.
        orchestratorCombinerProvider = Vy0.l(new Combiner(orchestratorPipeline, renderConfigResolver, 21));
        Provider2 orchestratorMapperCase22Provider = Vy0.l(new Mapper(orchestratorCombinerProvider, 22));
        // Worked example of the result: the first list ends as [resolverFactory,
        // settingsMapperCase0Provider, trackerMergerCase24Provider, cacheMapper,
        // orchestratorMapperCase22Provider] and the second as [flagMapperCase8, handlerCase2].
        // Those counts match the initial capacities of 5 and 2.
        List handlerList = new ArrayList<>(5);
        List handlerCollections = new ArrayList<>(2);
        handlerList.add(this.resolverFactory);
        handlerList.add(settingsMapperCase0Provider);
        handlerList.add(trackerMergerCase24Provider);
        handlerCollections.add(flagMapperCase8);
        handlerCollections.add(handlerCase2);
        handlerList.add(cacheMapper);
        handlerList.add(orchestratorMapperCase22Provider);
        ListSet handlerProviderSet = new ListSet(handlerList, handlerCollections);
        handlerCombinerProvider = Vy0.l(new Combiner(executor, handlerProviderSet, 6));
        dispatcherPoolCase2 = new ThreadPool(context, 2);
        defaultsProvider = Vy0.l(DefaultsHolder.PROVIDER);
        ParentComponent plannerParent = this.module;
        ContextHolder plannerSecondaryHolder = plannerParent.secondaryContextHolder;
        Provider2 plannerExecutorSource = plannerParent.executorSource;
        Provider2 plannerUiThreadSource = plannerParent.uiThreadSource;
        Provider2 plannerActivitySource = plannerParent.activitySource;
        // The Planner takes nine dependencies, including dispatcherPoolCase2 and defaultsProvider,
        // which are assigned on the preceding lines.
        plannerProvider = Vy0.l(new Planner(assemblerProvider, plannerSecondaryHolder, sessionRelay, plannerActivitySource, contextCombinerProvider, dispatcherPoolCase2, defaultsProvider, plannerExecutorSource, plannerUiThreadSource));
        // Objects that receive selfInstance get this component before the constructor has
        // finished. Fields assigned further down, such as renderOrchestrator and rendererProvider,
        // stay null until their statements run.
        selfInstance = LazyProvider.ofNullable(this.self);
        Provider2 rendererContextProvider = contextCombinerProvider;
        ParentComponent rendererParent = this.module;
        Provider2 rendererSource = rendererParent.rendererSource;
        // The two KeyedFactories read the same rendererSource field and take the same context
        // provider and selfInstance. They differ only in their int, 3 for third party and 2 for
        // rtb.
        KeyedFactory thirdPartyKeyed = new KeyedFactory(rendererContextProvider, rendererSource, selfInstance, 3);
        Provider2 rendererCoordinatorProvider = coordinatorProvider;
        Provider2 thirdPartySource = rendererParent.thirdPartySource;
        Provider2 adapterSource = rendererParent.adapterSource;
        Assembler thirdPartyAssembler = new Assembler(rendererCoordinatorProvider, adapterSource, thirdPartySource, thirdPartyKeyed, 14);
        Provider2 rtbRendererSource = rendererParent.rendererSource;
        KeyedFactory rtbKeyed = new KeyedFactory(rendererContextProvider, rtbRendererSource, selfInstance, 2);
        Provider2 rtbSource = rendererParent.rtbSource;
        Assembler rtbAssembler = new Assembler(rendererCoordinatorProvider, adapterSource, rtbSource, rtbKeyed, 14);
        // Joins the third-party and rtb Assemblers with the shared pool. The casts select the
        // three-Provider2 constructor in the same way as for threadJoiner.
        this.thirdPartyRendererProvider = new Joiner((Provider2) thirdPartyAssembler, (Provider2) rtbAssembler, (Provider2) this.threadPool, 8);
        BinaryMapper rewardedMapper = new BinaryMapper(rendererContextProvider, selfInstance, 7);
        Mapper queueMapperCase24 = new Mapper(queueMapperProvider, 24);
        // The rewarded Assembler takes the shared coordinator and adapter source, with a
        // BinaryMapper over the context provider and selfInstance, and the queue Mapper with 24.
        Assembler rewardedAssembler = new Assembler(rendererCoordinatorProvider, adapterSource, rewardedMapper, queueMapperCase24, 8);
        Provider2 tripleWorkerSourceRef = rendererParent.workerSource;
        ContextHolder tripleContextHolder = rendererParent.contextHolder;
        tripleFactoryProvider = Vy0.l(new TripleFactory(tripleContextHolder, tripleWorkerSourceRef, this.storageProvider, 0));
        ParentComponent firstPartyParent = this.module;
        Merger eventMerger = firstPartyParent.eventMerger;
        Wrapper2 eventWrapper = new Wrapper2(eventMerger, 7);
        Provider2 firstPartyUiThreadSource = firstPartyParent.uiThreadSource;
        ContextHolder firstPartySecondaryHolder = firstPartyParent.secondaryContextHolder;
        // tripleFactoryProvider and mediatorProvider must be assigned before this Composer. The
        // Delegator on the following statements takes this Composer's wrapped provider as its
        // sixth argument.
        Provider2 firstPartyComposerProvider = Vy0.l(new Composer(contextCombinerProvider, firstPartyUiThreadSource, tripleFactoryProvider, firstPartySecondaryHolder, mediatorProvider, eventWrapper));
        ParentComponent delegatorParent = this.module;
        ContextHolder delegatorSecondaryHolder = delegatorParent.secondaryContextHolder;
        Provider2 delegatorRendererSource = delegatorParent.rendererSource;
        Delegator firstPartyDelegator = new Delegator(contextCombinerProvider, delegatorSecondaryHolder, this.threadPool, delegatorRendererSource, selfInstance, firstPartyComposerProvider, 2);
        ThreadPool dispatcherPoolCase4 = new ThreadPool(context, 4);
        Handler2 handlerCase14 = new Handler2(executor, 14);
        LazyProvider recursiveInstanceProvider = delegatorParent.instanceProvider;
        // The recursive Composer uses its own pool (built with 4), a Handler2 with 14, and the
        // earlier dispatcherPoolCase2, alongside the assembler and config combiner.
        Composer recursiveComposer = new Composer(recursiveInstanceProvider, dispatcherPoolCase4, handlerCase14, dispatcherPoolCase2, assemblerProvider, this.configCombinerProvider, 7);
        // Four renderers are registered under fixed string keys in insertion order. The map is
        // wrapped into a Bundle2 and then into a Vy0.l provider that renderOrchestrator takes.
        LinkedHashMap rendererMap = Options.newLinkedHashMap(4);
        Joiner thirdPartyRenderer = this.thirdPartyRendererProvider;
        Checks.checkNotNull(thirdPartyRenderer, "provider");
        rendererMap.put("ThirdPartyRenderer", thirdPartyRenderer);
        rendererMap.put("RtbRendererRewarded", rewardedAssembler);
        rendererMap.put("FirstPartyRenderer", firstPartyDelegator);
        rendererMap.put("RecursiveRenderer", recursiveComposer);
        Bundle2 rendererBundle = new Bundle2(rendererMap);
        Provider2 rendererWrapperProvider = Vy0.l(new Wrapper2(rendererBundle, 6));
        ParentComponent renderOrchestratorParent = this.module;
        ContextHolder renderOrchestratorHolder = renderOrchestratorParent.contextHolder;
        Provider2 renderDeviceSource = renderOrchestratorParent.deviceSource;
        Provider2 renderWorkerSource = renderOrchestratorParent.workerSource;
        // The second Orchestrator takes ten dependencies, including the handler combiner, the
        // Planner and the renderer bundle, so it must come after all of them.
        renderOrchestrator = new Orchestrator(renderOrchestratorHolder, coordinatorProvider, assemblerProvider, handlerCombinerProvider, plannerProvider, renderDeviceSource, rendererWrapperProvider, renderWorkerSource, this.configCombinerProvider, this.storageProvider);
        Resolver sessionResolverCase27 = new Resolver(this.sessionMergerProvider, 27);
        Provider2 settingsMapperCase2Provider = Vy0.l(new Mapper(settingsMapperProvider, 2));
        List sessionList = new ArrayList<>(2);
        List sessionCollections = Collections.emptyList();
        sessionList.add(sessionResolverCase27);
        sessionList.add(settingsMapperCase2Provider);
        ListSet sessionSet = new ListSet(sessionList, sessionCollections);
        // The session set holds a Resolver over the session merger with 27 and a settings Mapper
        // with 2. Its collection list is empty.
        sessionSetProvider = Vy0.l(new SetProcessor(sessionSet, 14));
        absentInstance = LazyProvider.ABSENT;
        ParentComponent networkPipelineParent = this.module;
        ContextHolder networkPipelineHolder = networkPipelineParent.contextHolder;
        Binder2 networkBinderCase9 = new Binder2(networkPipelineHolder, 9);
        Installer sdkInstaller = networkPipelineParent.sdkInstaller;
        installerWrapper = new Wrapper2(sdkInstaller, 19);
        Provider2 signalSource = networkPipelineParent.signalSource;
        Provider2 bridgeStorageSource = networkPipelineParent.storageSource;
        ContextHolder pipelineContextHolder = networkPipelineParent.contextHolder;
        Handle bridgeHandle = networkPipelineParent.bridgeHandle;
        // The same bridgePipeline instance goes into networkPipeline and into bridgeCombiner, so
        // both share it.
        Pipeline bridgePipeline = new Pipeline(pipelineContextHolder, bridgeHandle, installerWrapper, signalSource, bridgeStorageSource, 9);
        Provider2 pipelineStorageSource = networkPipelineParent.storageSource;
        ContextHolder networkSecondaryHolder = networkPipelineParent.secondaryContextHolder;
        networkPipeline = new Pipeline(networkBinderCase9, bridgePipeline, pipelineStorageSource, pipelineContextHolder, networkSecondaryHolder, 8);
        Mapper contextMapperCase20 = new Mapper(contextCombinerProvider, 20);
        Combiner bridgeCombiner = new Combiner(contextMapperCase20, bridgePipeline, 15);
        Provider2 networkWorkerSource = networkPipelineParent.workerSource;
        Composer networkComposer = new Composer(pipelineContextHolder, this.threadPool, bridgeCombiner, networkWorkerSource, timestampProvider, this.storageProvider);
        LinkedHashMap networkMap = Options.newLinkedHashMap(1);
        networkMap.put("Network", networkComposer);
        // A single-entry map keyed by "Network" holds the network Composer.
        ProviderMap networkProviderMap = new ProviderMap(networkMap);
        Resolver sessionResolverCase26 = new Resolver(this.sessionMergerProvider, 26);
        Provider2 settingsMapperCase4Provider = Vy0.l(new Mapper(settingsMapperProvider, 4));
        ParentComponent fetcherParent = this.module;
        ContextHolder fetcherHolder = fetcherParent.contextHolder;
        Provider2 fetcherNetworkSource = fetcherParent.networkSource;
        Provider2 fetcherStorageSource = fetcherParent.storageSource;
        ContextHolder fetcherSecondaryHolder = fetcherParent.secondaryContextHolder;
        Resolver fetcherConfigResolver = fetcherParent.configResolver;
        // This Fetcher is a separate instance from the fetcher field and takes seven arguments in
        // a different order. Its provider is relayed with 7 into the network list.
        Provider2 networkFetcherProvider = Vy0.l(new Fetcher(fetcherHolder, this.threadPool, fetcherSecondaryHolder, fetcherConfigResolver, fetcherNetworkSource, fetcherStorageSource, this.poller));
        Provider2 fetcherRelayProvider = Vy0.l(new Relay(networkFetcherProvider, 7));
        Provider2 trackerMergerCase23Provider = Vy0.l(new Merger(requestMergerProvider, trackerJoinerProvider, 23));
        Mapper flagMapperCase11 = new Mapper(this.flagMapperProvider, 11);
        Handler2 handlerCase11 = new Handler2(executor, 11);
        Mapper cacheMapperCase17 = new Mapper(cacheSinkProvider, 17);
        ParentComponent backgroundParent = this.module;
        ContextHolder backgroundHolder = backgroundParent.contextHolder;
        Provider2 backgroundSourceRef = backgroundParent.backgroundSource;
        Installer backgroundInstallerCase4 = new Installer(backgroundHolder, backgroundSourceRef, 4);
        Provider2 backgroundWrapperProvider = Vy0.l(new Wrapper2(backgroundInstallerCase4, 17));
        // Worked example of the result: the first list ends as [sessionResolverCase26,
        // settingsMapperCase4Provider, fetcherRelayProvider, trackerMergerCase23Provider,
        // cacheMapperCase17, backgroundWrapperProvider] and the second as [flagMapperCase11,
        // handlerCase11].
        List networkList = new ArrayList<>(6);
        List networkCollections = new ArrayList<>(2);
        networkList.add(sessionResolverCase26);
        networkList.add(settingsMapperCase4Provider);
        networkList.add(fetcherRelayProvider);
        networkList.add(trackerMergerCase23Provider);
        networkCollections.add(flagMapperCase11);
        networkCollections.add(handlerCase11);
        networkList.add(cacheMapperCase17);
        networkList.add(backgroundWrapperProvider);
        ListSet networkSet = new ListSet(networkList, networkCollections);
        // This one networkProcessor instance is used twice: once in networkMapCombiner and once as
        // the first argument of the network Coordinator.
        SetProcessor networkProcessor = new SetProcessor(networkSet, 10);
        Combiner networkMapCombiner = new Combiner(networkProviderMap, networkProcessor, 16);
        ParentComponent loaderParent = this.module;
        ContextHolder loaderHolder = loaderParent.contextHolder;
        Provider2 loaderWorkerSource = loaderParent.workerSource;
        Installer loaderInstallerCase6 = new Installer(loaderHolder, loaderWorkerSource, 6);
        Wrapper2 loaderWrapper = new Wrapper2(loaderInstallerCase6, 18);
        Provider2 loaderCoordinatorProvider = coordinatorProvider;
        Combiner loaderCombiner = new Combiner(loaderWrapper, loaderCoordinatorProvider, 18);
        ContextHolder configContextHolder = loaderParent.contextHolder;
        Installer loaderInstallerCase5 = new Installer(configContextHolder, loaderWorkerSource, 5);
        ConfigSource primaryNetworkConfig = loaderParent.primaryNetworkConfig;
        ConfigSource secondaryNetworkConfig = loaderParent.secondaryNetworkConfig;
        // Passes the module's two ConfigSource values with installerWrapper, which was assigned
        // earlier in the network-pipeline block.
        Assembler networkConfigAssembler = new Assembler(configContextHolder, primaryNetworkConfig, secondaryNetworkConfig, installerWrapper, 9);
        Combiner configSourceCombiner = new Combiner(loaderInstallerCase5, networkConfigAssembler, 17);
        ThreadPool loaderThreadPool = this.threadPool;
        Provider2 loaderStorageSource = loaderParent.storageSource;
        ContextHolder loaderSecondaryHolder = loaderParent.secondaryContextHolder;
        Coordinator networkCoordinator = new Coordinator(networkProcessor, configSourceCombiner, loaderCoordinatorProvider, loaderThreadPool, loaderSecondaryHolder, loaderStorageSource, this.storageProvider, configContextHolder);
        // Gathers thirteen values, including both Orchestrators, the settings combiner, the
        // network pipeline and the network Coordinator. Every one of them is assigned above, which
        // is why this statement sits near the end.
        rendererProvider = Vy0.l(new CoreFactory(this.fetcher, loaderThreadPool, loaderCoordinatorProvider, settingsCombiner, renderOrchestrator, sessionSetProvider, absentInstance, networkPipeline, requestOrchestrator, networkMapCombiner, this.configCombinerProvider, loaderCombiner, networkCoordinator));
        Provider2 flagProvider = this.flagMapperProvider;
        // From here the constructor builds Mapper, Resolver, Handler2, Relay, ThreadPool and
        // SimpleFactory instances over the shared flag, session-merger and settings providers and
        // the executor. Each takes its own trailing int and is stored in a public field.
        flagMapperCase9 = new Mapper(flagProvider, 9);
        simpleFactory17 = new SimpleFactory(17);
        sessionResolverCase23 = new Resolver(this.sessionMergerProvider, 23);
        flagMapperCase7 = new Mapper(flagProvider, 7);
        handlerCase5 = new Handler2(executor, 5);
        Provider2 staticSourceProvider = Vy0.l(StaticSource.PROVIDER);
        staticRelay = new Relay(staticSourceProvider, 28);
        dispatcherPoolCase1 = new ThreadPool(context, 1);
        sessionResolverCase24 = new Resolver(this.sessionMergerProvider, 24);
        settingsMapperCase1Provider = Vy0.l(new Mapper(settingsMapperProvider, 1));
        flagMapperCase14 = new Mapper(this.flagMapperProvider, 14);
        handlerCase4 = new Handler2(executor, 4);
        handlerCase10 = new Handler2(executor, 10);
        sessionResolverCase22 = new Resolver(this.sessionMergerProvider, 22);
        settingsRelayProvider = Vy0.l(new Relay(settingsMapperProvider, 29));
        this.flagMapperCase13 = new Mapper(this.flagMapperProvider, 13);
        handlerCase1 = new Handler2(executor, 1);
        simpleFactory21 = new SimpleFactory(21);
        handlerCase13 = new Handler2(executor, 13);
        sessionResolverCase25Provider = Vy0.l(new Resolver(this.sessionMergerProvider, 25));
        settingsMapperCase3Provider = Vy0.l(new Mapper(settingsMapperProvider, 3));
        trackerMergerCase25Provider = Vy0.l(new Merger(requestMergerProvider, trackerJoinerProvider, 25));
        flagMapperCase10 = new Mapper(this.flagMapperProvider, 10);
        handlerCase6 = new Handler2(executor, 6);
        simpleFactory18 = new SimpleFactory(18);
        orchestratorMapperCase23Provider = Vy0.l(new Mapper(orchestratorCombinerProvider, 23));
        Mapper flagMapperCase12 = new Mapper(this.flagMapperProvider, 12);
        Handler2 handlerCase12 = new Handler2(executor, 12);
        // The first list is empty, so this set holds only the two entries in the second list:
        // flagMapperCase12 and handlerCase12.
        List flagList = Collections.emptyList();
        List flagCollections = new ArrayList<>(2);
        flagCollections.add(flagMapperCase12);
        flagCollections.add(handlerCase12);
        ListSet flagSet = new ListSet(flagList, flagCollections);
        flagSetProvider = Vy0.l(new SetProcessor(flagSet, 13));
        handlerCase0 = new Handler2(executor, 0);
        simpleFactory22 = new SimpleFactory(22);
        handlerCase3 = new Handler2(executor, 3);
        Handler2 handlerCase8 = new Handler2(executor, 8);
        // The same layout applies here: an empty first list and a second list holding only
        // handlerCase8.
        List handlerCaseList = Collections.emptyList();
        List handlerCaseCollections = new ArrayList<>(1);
        handlerCaseCollections.add(handlerCase8);
        ListSet handlerCaseSet = new ListSet(handlerCaseList, handlerCaseCollections);
        handlerSetProvider = Vy0.l(new SetProcessor(handlerCaseSet, 7));
        simpleFactory20 = new SimpleFactory(20);
        simpleFactory19 = new SimpleFactory(19);
    }

    @Override
    public final Config getConfig() {
        // Reads the config field of the Dispatcher2 on each call and passes it through
        // Checks.requireNonNull before returning it.
        Config config = context.config;
        Checks.requireNonNull(config);
        return config;
    }

    @Override
    public final Environment getEnvironment() {
        // The cast throws ClassCastException if the environment field does not hold an
        // EnvironmentImpl.
        return (EnvironmentImpl) executor.environment;
    }

    @Override
    public final Renderer getRenderer() {
        // Each call invokes get() on rendererProvider. The cast throws ClassCastException if the
        // result is not a Renderer.
        return (Renderer) rendererProvider.get();
    }

    @Override
    public final Storage getStorage() {
        // Each call invokes get() on the same storage provider that the fetcher and the other
        // storage users share.
        return (Storage) storageProvider.get();
    }
}
