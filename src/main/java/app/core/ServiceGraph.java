/*
 * Builds a fixed graph of collaborating objects from a parent component and six further
 * constructor arguments, all inside one constructor, and exposes the resulting nodes as public
 * final fields. Each statement wraps sources that already exist: parent fields, constructor
 * arguments or nodes assigned earlier. The statement order is therefore the build order, and a
 * line can move only if every node it reads is still built before it. Many nodes are wrapped with
 * Memoizer.of, and the same instance is handed to several consumers, so those consumers share it.
 * Name-keyed maps collect setters and renderers, and ListSets group single sources with collection
 * sources. The request and render dispatchers, the renderer routing and finally the orchestrator
 * take in most of what was built earlier.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All state shown here is held in public final fields, each assigned once in the constructor and
 * read by callers afterwards.
 */
public final class ServiceGraph {
    /**
     * A field initializer runs before the constructor body, so self already refers to this object
     * when the constructor later wraps it into selfInstance.
     */
    public final ServiceGraph self = this;
    public final ParentComponent parent;
    public final ClientFactory clientFactory;
    public final DispatcherBinding mainDispatcher;
    /**
     * Wraps parent.executorProvider. The fetcher, adapterAggregator, renderDispatcher,
     * backgroundBundler, the network registry and the orchestration compositor are all handed this
     * one instance.
     */
    public final DependencySource scopedExecutor;
    public final DependencySource emptyConfig;
    /**
     * One instance shared by the fetcher, formatProvider, configMerger and clockRegistry.
     */
    public final DependencySource configPipeline;
    public final Fetcher fetcher;
    public final Binder2 contextBinding;
    public final DependencySource constants;
    public final DependencySource holderProvider;
    public final DependencySource signalProvider;
    public final DependencySource rendererProvider;
    public final DependencySource combinedProvider;
    public final DependencySource formatProvider;
    public final ListSet adFormatSet;
    public final DependencySource constantsMapper;
    public final DependencySource formatMerger;
    public final DependencySource consentBuilder;
    public final Mapper consentConfigMapper;
    public final DependencySource timestampProvider;
    public final Combiner preferencesCombiner;
    public final Combiner flagsCombiner;
    public final Combiner timestampCombiner;
    public final DependencySource timestampGate;
    public final SetCollector signalCollector;
    /**
     * Shared by signalsMerger, both dispatchers, thirdPartyRenderer and rtbRenderer,
     * signalsCombiner, the orchestration compositor and the orchestrator.
     */
    public final DependencySource collectedSignals;
    public final Gate appMeasurementNpaSetter;
    public final Resolver inspectorServerDataSetter;
    public final EntryMap primarySetters;
    /**
     * Combines the raw Dispatcher2 argument with context and is read by many later nodes, from
     * cookieSetter through the renderer factories to the loader.
     */
    public final DependencySource coreDispatcher;
    public final Resolver cookieSetter;
    public final Resolver renderInBrowserSetter;
    public final DependencySource urlOptOutSetting;
    public final OptedOutSettingFactory verticalOptOutSetting;
    public final Binder2 consentConfigSetter;
    public final Resolver inspectorGestureSetter;
    public final Resolver testModeSetter;
    /**
     * Combines the two name-keyed setter maps, nine names in all, and is passed to the
     * orchestrator.
     */
    public final Combiner setterRegistry;
    public final Router requestRouter;
    public final DependencySource configuredDispatcher;
    public final DependencySource requestAggregator;
    public final DependencySource settingsCombiner;
    public final Extractor settingsExtractor;
    public final FixedInstance settingsInstance;
    /**
     * Read by five Mappers with trailing integers 0 to 4 and by one Relay.
     */
    public final DependencySource settingsBuilder;
    public final DependencySource settingsMapper;
    public final DependencySource configMerger;
    public final DependencySource constantsJoiner;
    public final DependencySource mergedConstants;
    public final Mapper consentEntries;
    public final AppContextBinding appContextEntries;
    public final DependencySource assembledConfig;
    public final Mapper assembledMapper;
    public final Mapper dispatcherMapper;
    public final DependencySource dispatcherLink;
    public final DependencySource signalsMerger;
    public final Extractor executorExtractor;
    public final Joiner flagsJoiner;
    public final Gate threadPoolGate;
    public final ClientBinding clientBinding;
    public final Gate clientGate;
    public final ListSet counterSet;
    public final Joiner counterJoiner;
    /**
     * Read by six Resolvers with trailing integers 22 to 27, as well as by clockRelay and
     * clockRegistry.
     */
    public final DependencySource clockMerger;
    public final Relay clockRelay;
    public final Registry clockRegistry;
    public final Aggregator eventAggregator;
    public final Holder clockHolder;
    public final Linkage counterScope;
    public final Parser cacheParser;
    public final Extractor dispatcherExtractor;
    public final Mapper counterMapper;
    public final DispatcherBinding defaultDispatcher;
    public final Gate defaultDispatcherGate;
    public final Binder2 contextLookup;
    public final Linker mapperLink;
    public final Warmer settingsWarmer;
    public final Joiner applicationJoiner;
    public final Binder2 contextAccessor;
    public final Mapper timerMapper;
    public final Chain applicationChain;
    public final Binder2 contextReader;
    public final FixedBinding firstFixedBinding;
    public final Linkage consentScope;
    public final FixedBinding secondFixedBinding;
    public final Extractor browserExtractor;
    public final Mapper locationMapper;
    public final DependencySource cacheMapper;
    public final Compositor mainCompositor;
    public final Binder2 contextWriter;
    public final Warmer processWarmer;
    public final Dispatcher requestDispatcher;
    public final DependencySource dispatchCombiner;
    public final DependencySource appContextCombiner;
    public final DependencySource requestSerializer;
    public final ClientBinding clientFactoryBinding;
    public final DispatcherBinding auxiliaryDispatcher;
    public final AppContextBinding appContextBinding;
    public final EntryMap recursiveRenderers;
    public final FixedInstance selfInstance;
    public final EntryMap thirdPartyRenderers;
    public final DependencySource backgroundBundler;
    public final DependencySource rendererRegistry;
    public final Dispatcher renderDispatcher;
    public final DependencySource clockCollector;
    public final FixedInstance emptyInstance;
    public final Gate downloadGate;
    public final Pipeline networkPipeline;
    public final Combiner networkCombiner;
    public final DependencySource orchestrator;
    public final Mapper consentMapper;
    public final Counter eventCounter;
    public final Resolver clockResolver;
    public final Mapper consentEntryMapper;
    public final AppContextBinding appContextSettings;
    public final DispatcherBinding fallbackDispatcher;
    public final Resolver clockReader;
    public final DependencySource settingsRelay;
    public final Mapper consentFlagMapper;
    public final AppContextBinding appContextFlags;
    public final Resolver clockSource;
    public final DependencySource settingsFlags;
    public final Mapper consentStateMapper;
    public final AppContextBinding appContextState;
    public final AppContextBinding appContextMap;
    public final Counter requestCounter;
    public final AppContextBinding appContextOptions;
    public final DependencySource clockCache;
    public final DependencySource settingsCache;
    public final DependencySource mergedConfig;
    public final Mapper consentCacheMapper;
    public final AppContextBinding appContextCache;
    public final Counter impressionCounter;
    public final DependencySource dispatchMapper;
    public final DependencySource consentCollector;
    public final AppContextBinding appContextDefaults;
    public final Counter clickCounter;
    public final AppContextBinding appContextExtras;
    public final AppContextBinding appContextLabels;
    public final AppContextBinding appContextMetrics;
    public final Mapper assembledMetricsMapper;
    public final Counter errorCounter;
    public final DependencySource metricsCollector;

    /**
     * Of the seven parameters, dispatcher is wrapped in five DispatcherBindings and combined raw
     * into two Combiners. appContext feeds one Combiner and fifteen AppContextBindings, and
     * factory feeds three fields. threadPool, settings and processConfig each reach exactly one
     * node.
     */
    public ServiceGraph(ParentComponent parent, ThreadPool threadPool, ClientFactory factory, AppContext appContext, Dispatcher2 dispatcher, Settings2 settings, ProcessConfig processConfig) {
        this.parent = parent;
        clientFactory = factory;
        // mainDispatcher is the DispatcherBinding passed most widely; the other four bindings over
        // the same dispatcher are separate objects with different trailing integers.
        this.mainDispatcher = new DispatcherBinding(dispatcher, 3);
        DependencySource executor = parent.executorProvider;
        this.scopedExecutor = Memoizer.of(new Extractor(executor, 11));
        this.emptyConfig = Memoizer.of(EmptyConfig.DEFAULT);
        // sharedCounter goes to configPipeline, the fetcher, counterSet, mainCompositor,
        // loggerAssembler, versionPipeline and deviceFetcher, so all of them receive the same
        // Counter.
        Counter sharedCounter = Counters.SHARED;
        DependencySource config = parent.configProvider;
        Resolver settingsResolver = parent.settingsResolver;
        // Must follow mainDispatcher and emptyConfig because it takes both. Its config and
        // settingsResolver inputs are parent sources that configMerger and several joiners read
        // again later.
        this.configPipeline = Memoizer.of(new Pipeline(config, settingsResolver, this.mainDispatcher, this.emptyConfig, sharedCounter));
        FixedInstance version = parent.versionInstance;
        BoundInstance context = parent.contextInstance;
        BoundInstance application = parent.applicationInstance;
        // Stored without a Memoizer wrapper and passed as-is to the orchestrator. It reads
        // configPipeline and scopedExecutor, so both are built first.
        this.fetcher = new Fetcher(version, context, application, this.mainDispatcher, sharedCounter, this.scopedExecutor, this.configPipeline);
        this.contextBinding = new Binder2(context, 7);
        this.constants = Memoizer.of(ConstantHolder.INSTANCE);
        Counter defaultKeys = Keys.DEFAULT;
        // Takes contextBinding and constants, assigned just above. signalCombiner,
        // settingsBuilder, rendererRegistry and the loader reuse this same instance.
        this.holderProvider = Memoizer.of(new Pipeline(context, this.contextBinding, application, defaultKeys, this.constants, 6));
        signalProvider = Memoizer.of(SignalsBindings.SIGNALS);
        rendererProvider = Memoizer.of(CollectionSizing.RENDERER);
        int entryMapMinSize = EntryMap.MIN_SIZE;
        // Sized for the two entries put below. As a LinkedHashMap it keeps insertion order, so
        // SIGNALS comes before RENDERER in any iteration of it.
        LinkedHashMap signalMap = CollectionSizing.newLinkedHashMap(2);
        Signal signalsKey = Signal.SIGNALS;
        DependencySource signals = signalProvider;
        // Each provider is passed to Checks.checkNotNull with the message "provider" before it is
        // stored; the setter maps below repeat this step.
        Checks.checkNotNull(signals, "provider");
        signalMap.put(signalsKey, signals);
        Signal rendererKey = Signal.RENDERER;
        DependencySource renderer = rendererProvider;
        Checks.checkNotNull(renderer, "provider");
        signalMap.put(rendererKey, renderer);
        EntryMap signalEntries = new EntryMap(signalMap);
        Combiner signalCombiner = new Combiner(this.holderProvider, signalEntries, 13);
        // The Combiner of holderProvider and the two signal entries is gated with 16, and the
        // gate, not the combiner, is what gets stored.
        combinedProvider = Memoizer.of(new Gate(signalCombiner, 16));
        int listSetMinSize = ListSet.MIN_SIZE;
        List formatSources = new ArrayList<>(2);
        // Collections.emptyList() is immutable, so formatSet is built with two single sources and
        // no collection sources.
        List formatCollections = Collections.emptyList();
        formatSources.add(SignalKey.DEFAULT);
        formatSources.add(NetworkChecker.DEFAULT);
        ListSet formatSet = new ListSet(formatSources, formatCollections);
        DependencySource clock = parent.clockProvider;
        // Joins configPipeline, the two-member formatSet and the parent clock provider.
        // formatMerger later merges this with the ad-format branch.
        this.formatProvider = Memoizer.of(new Joiner(this.configPipeline, formatSet, clock, 10));
        List adFormatSources = new ArrayList<>(1);
        List adFormatCollections = Collections.emptyList();
        adFormatSources.add(AdFormat.DEFAULT);
        // Kept as a field as well as fed into adFormatCombiner, so the one-member set is reachable
        // from outside.
        this.adFormatSet = new ListSet(adFormatSources, adFormatCollections);
        constantsMapper = Memoizer.of(new Mapper(this.constants, 21));
        // Pairs adFormatSet with constantsMapper. constantsMapper is also joined into
        // constantsJoiner, so both branches use one Mapper instance.
        DependencySource adFormatCombiner = Memoizer.of(new Combiner(this.adFormatSet, constantsMapper, 19));
        formatMerger = Memoizer.of(new Merger(this.formatProvider, adFormatCombiner, 26));
        DependencySource storage = parent.storageProvider;
        // Reads parent storage and the version instance. Nine Mappers over consentBuilder are
        // built in this constructor, each with a different trailing integer from 7 to 15.
        consentBuilder = Memoizer.of(new ConfigBuilder(storage, version, 2));
        consentConfigMapper = new Mapper(consentBuilder, 15);
        timestampProvider = Memoizer.of(TimestampSource.INSTANCE);
        Binder2 preferencesBinding = new Binder2(context, 10);
        DependencySource preferences = parent.preferencesProvider;
        // The chain nests in order: preferences binding plus parent preferences, then flags, then
        // timestamps, then a gate. Each step takes the one before it. dispatchPipeline also reads
        // preferencesCombiner directly.
        this.preferencesCombiner = new Combiner(preferencesBinding, preferences, 20);
        Resolver flags = parent.flagsResolver;
        flagsCombiner = new Combiner(this.preferencesCombiner, flags, 22);
        this.timestampCombiner = new Combiner(timestampProvider, flagsCombiner, 23);
        this.timestampGate = Memoizer.of(new Gate(this.timestampCombiner, 20));
        List signalSources = new ArrayList<>(2);
        List signalCollections = new ArrayList<>(2);
        // The adds alternate between the two lists, but each list keeps its own order. The sources
        // are formatMerger then timestampGate; the collections are combinedProvider then
        // consentConfigMapper. Capacity 2 matches each list.
        signalCollections.add(combinedProvider);
        signalSources.add(formatMerger);
        signalCollections.add(consentConfigMapper);
        signalSources.add(this.timestampGate);
        ListSet signalSet = new ListSet(signalSources, signalCollections);
        this.signalCollector = new SetCollector(signalSet, 21);
        DependencySource backgroundExecutor = parent.backgroundExecutorProvider;
        // Pairs the parent background executor with signalCollector to give the collectedSignals
        // instance shared further down.
        collectedSignals = Memoizer.of(new Combiner(backgroundExecutor, this.signalCollector, 28));
        Binder2 measurement = parent.measurementBinding;
        appMeasurementNpaSetter = new Gate(measurement, 1);
        DependencySource inspector = parent.inspectorProvider;
        inspectorServerDataSetter = new Resolver(inspector, 9);
        // Holds two setters keyed by method-style strings. Together with the seven in setterMap,
        // they make up setterRegistry.
        LinkedHashMap primarySetterMap = CollectionSizing.newLinkedHashMap(2);
        Gate npaSetter = appMeasurementNpaSetter;
        Checks.checkNotNull(npaSetter, "provider");
        primarySetterMap.put("setAppMeasurementNPA", npaSetter);
        Resolver serverDataSetter = inspectorServerDataSetter;
        Checks.checkNotNull(serverDataSetter, "provider");
        primarySetterMap.put("setInspectorServerData", serverDataSetter);
        primarySetters = new EntryMap(primarySetterMap);
        // Uses the raw Dispatcher2 argument rather than one of its DispatcherBindings, paired with
        // context.
        coreDispatcher = Memoizer.of(new Combiner(dispatcher, context, 4));
        this.cookieSetter = new Resolver(coreDispatcher, 11);
        DependencySource browser = parent.browserProvider;
        renderInBrowserSetter = new Resolver(browser, 10);
        // The two opt-out settings differ in trailing integer and wrapping. urlOptOutSetting goes
        // through Memoizer.of, while verticalOptOutSetting is stored as the factory itself. Both
        // end up as values in the same setter map.
        urlOptOutSetting = Memoizer.of(new OptedOutSettingFactory(flags, 0));
        verticalOptOutSetting = new OptedOutSettingFactory(flags, 1);
        consentConfigSetter = new Binder2(context, 4);
        // inspector feeds three Resolvers here, with 9, 8 and 12, as well as assembledConfig and
        // the adapter inspectorExtractor further down.
        inspectorGestureSetter = new Resolver(inspector, 8);
        this.testModeSetter = new Resolver(inspector, 12);
        // Capacity 7 matches the seven entries put below, in the order shown.
        LinkedHashMap setterMap = CollectionSizing.newLinkedHashMap(7);
        Resolver cookie = this.cookieSetter;
        Checks.checkNotNull(cookie, "provider");
        setterMap.put("setCookie", cookie);
        Resolver renderInBrowser = renderInBrowserSetter;
        Checks.checkNotNull(renderInBrowser, "provider");
        setterMap.put("setRenderInBrowser", renderInBrowser);
        DependencySource urlOptOut = urlOptOutSetting;
        Checks.checkNotNull(urlOptOut, "provider");
        setterMap.put("contentUrlOptedOutSetting", urlOptOut);
        OptedOutSettingFactory verticalOptOut = verticalOptOutSetting;
        Checks.checkNotNull(verticalOptOut, "provider");
        setterMap.put("contentVerticalOptedOutSetting", verticalOptOut);
        Binder2 consentConfig = consentConfigSetter;
        Checks.checkNotNull(consentConfig, "provider");
        setterMap.put("setAppMeasurementConsentConfig", consentConfig);
        Resolver inspectorGesture = inspectorGestureSetter;
        Checks.checkNotNull(inspectorGesture, "provider");
        setterMap.put("setInspectorGesture", inspectorGesture);
        Resolver testMode = this.testModeSetter;
        Checks.checkNotNull(testMode, "provider");
        setterMap.put("setTestMode", testMode);
        EntryMap setterEntries = new EntryMap(setterMap);
        // Combines the two-entry primary map with the seven-entry map; the orchestrator receives
        // the result.
        this.setterRegistry = new Combiner(primarySetters, setterEntries, 1);
        DependencySource request = parent.requestProvider;
        DependencySource session = parent.sessionProvider;
        DependencySource userAgent = parent.userAgentProvider;
        DependencySource random = parent.randomProvider;
        // Built from four parent sources, then wrapped into requestAggregator together with the
        // clock, configuredDispatcher and the network provider.
        this.requestRouter = new Router(request, session, userAgent, random, 1);
        // Pairs the raw dispatcher with emptyConfig. requestAggregator, recursiveRenderer,
        // renderDispatcher and the orchestrator all read this instance.
        configuredDispatcher = Memoizer.of(new Combiner(dispatcher, this.emptyConfig, 3));
        DependencySource network = parent.networkProvider;
        this.requestAggregator = Memoizer.of(new Aggregator(clock, this.requestRouter, configuredDispatcher, network, 13));
        settingsCombiner = Memoizer.of(new Combiner(context, settingsResolver, 27));
        settingsExtractor = new Extractor(settingsCombiner, 7);
        // The only use of the settings argument. settingsBuilder combines it with holderProvider.
        this.settingsInstance = FixedInstance.create(settings);
        this.settingsBuilder = Memoizer.of(new ConfigBuilder(this.holderProvider, this.settingsInstance, 1));
        this.settingsMapper = Memoizer.of(new Mapper(this.settingsBuilder, 0));
        DependencySource parentConfig = parent.configProvider;
        // parentConfig is the same parent.configProvider read into config earlier, so configMerger
        // merges configPipeline with one of that pipeline's own inputs.
        configMerger = Memoizer.of(new Merger(this.configPipeline, parentConfig, 22));
        constantsJoiner = Memoizer.of(new Joiner(constantsMapper, random, settingsResolver, 12));
        // configMerger and constantsJoiner are merged three times in all: with 24 here, 23 in
        // configConstants and 25 in mergedConfig. Each merge creates a separate Merger object.
        mergedConstants = Memoizer.of(new Merger(configMerger, constantsJoiner, 24));
        consentEntries = new Mapper(consentBuilder, 8);
        appContextEntries = new AppContextBinding(appContext, 2);
        // Reads inspector, mainDispatcher and emptyConfig. Three Mappers read assembledConfig,
        // with 18, 17 and 16.
        assembledConfig = Memoizer.of(new Assembler(inspector, this.mainDispatcher, this.emptyConfig, 0));
        assembledMapper = new Mapper(assembledConfig, 18);
        DependencySource core = coreDispatcher;
        dispatcherMapper = new Mapper(core, 19);
        // Links coreDispatcher with dispatcherMapper, which itself wraps coreDispatcher.
        // mapperLink later links dispatcherMapper with dispatcherLink.
        dispatcherLink = Memoizer.of(new Linker(core, dispatcherMapper));
        signalsMerger = Memoizer.of(new Merger(collectedSignals, coreDispatcher, 29));
        executorExtractor = new Extractor(backgroundExecutor, 1);
        flagsJoiner = new Joiner(this.mainDispatcher, dispatcherLink, flags, 15);
        // The only use of the threadPool argument.
        threadPoolGate = new Gate(threadPool, 2);
        // clientBinding wraps the factory with 2 and is used both here, behind clientGate, and
        // later in rendererRouting. clientFactoryBinding wraps the same factory with 1.
        clientBinding = new ClientBinding(factory, 2);
        clientGate = new Gate(clientBinding, 8);
        List counterSources = new ArrayList<>(1);
        List counterCollections = new ArrayList<>(1);
        counterCollections.add(clientGate);
        counterSources.add(sharedCounter);
        // Has one single source, sharedCounter, and one collection source, clientGate.
        // counterJoiner, counterScope and counterMapper share this set.
        this.counterSet = new ListSet(counterSources, counterCollections);
        counterJoiner = new Joiner(threadPoolGate, coreDispatcher, this.counterSet, 14);
        DependencySource clockJoiner = Memoizer.of(new Joiner(clock, settingsResolver, this.mainDispatcher, 3));
        // clockJoiner is local but memoized, and it takes the parent clock. clockMerger then
        // merges that same clock with the joiner, so the clock is reached both directly and
        // through the joiner.
        this.clockMerger = Memoizer.of(new Merger(clock, clockJoiner, 6));
        clockRelay = new Relay(this.clockMerger, 8);
        // mainDispatcherRef is only a local alias, so nodes given it receive the same binding as
        // those given mainDispatcher.
        DispatcherBinding mainDispatcherRef = this.mainDispatcher;
        DependencySource adLoader = parent.adLoaderProvider;
        // Takes seven inputs, among them clockRelay and clockMerger (the relay's own input), plus
        // settingsCombiner and configPipeline.
        clockRegistry = new Registry(clockRelay, adLoader, this.clockMerger, settingsCombiner, mainDispatcherRef, this.configPipeline, 8);
        DependencySource event = parent.eventProvider;
        DependencySource location = parent.locationProvider;
        eventAggregator = new Aggregator(event, mainDispatcherRef, context, location, 18);
        clockHolder = new Holder(clock, mainDispatcherRef);
        ListSet counters = this.counterSet;
        counterScope = new Linkage(context, counters, 7);
        DependencySource cache = parent.cacheProvider;
        DependencySource device = parent.deviceProvider;
        DependencySource display = parent.displayProvider;
        cacheParser = new Parser(cache, device, display, 1);
        dispatcherExtractor = new Extractor(coreDispatcher, 2);
        counterMapper = new Mapper(counters, 28);
        defaultDispatcher = new DispatcherBinding(dispatcher, 0);
        // defaultDispatcher is a second binding over the raw dispatcher, with 0. Only its gate is
        // added to the adapter set.
        defaultDispatcherGate = new Gate(defaultDispatcher, 21);
        contextLookup = new Binder2(context, 15);
        mapperLink = new Linker(dispatcherMapper, dispatcherLink);
        settingsWarmer = new Warmer(this.settingsInstance, 3);
        // The explicit casts fix the static argument types, which Java uses to choose among Joiner
        // constructors. Without them, a constructor with more specific parameter types, if one
        // exists, would be chosen.
        applicationJoiner = new Joiner((DependencySource) mainDispatcherRef, (DependencySource) application, (DependencySource) settingsResolver, 13);
        contextAccessor = new Binder2(context, 13);
        DependencySource timer = parent.timerProvider;
        // Memoized but kept local, so only timerMapper holds timerLinkage.
        DependencySource timerLinkage = Memoizer.of(new Linkage(timer, context, 3));
        timerMapper = new Mapper(timerLinkage, 27);
        applicationChain = new Chain(context, application, 1);
        contextReader = new Binder2(context, 18);
        // Both FixedBindings take only a trailing integer and no inputs from the graph.
        firstFixedBinding = new FixedBinding(24);
        DependencySource consent = parent.consentProvider;
        consentScope = new Linkage(consent, context, 8);
        secondFixedBinding = new FixedBinding(23);
        browserExtractor = new Extractor(browser, 4);
        locationMapper = new Mapper(location, 29);
        cacheMapper = Memoizer.of(new Mapper(cache, 25));
        DependencySource compositorExecutor = parent.backgroundExecutorProvider;
        DependencySource audio = parent.audioProvider;
        DependencySource compositorCache = parent.cacheProvider;
        DependencySource media = parent.mediaProvider;
        // compositorExecutor and compositorCache re-read parent fields already used for
        // collectedSignals and cacheParser, so the compositor gets those same providers.
        // cacheMapper also wraps that cache.
        mainCompositor = new Compositor(compositorExecutor, sharedCounter, audio, coreDispatcher, this.mainDispatcher, cacheMapper, compositorCache, media);
        contextWriter = new Binder2(context, 16);
        // The only use of processConfig: it is wrapped into a FixedInstance and warmed with 2,
        // while settingsWarmer warms settingsInstance with 3.
        FixedInstance processInstance = FixedInstance.create(processConfig);
        processWarmer = new Warmer(processInstance, 2);
        // Built from constants and emptyConfig, and held only as an adapter-set member.
        Interactor interactor = new Interactor(this.constants, this.emptyConfig, 1);
        // parentForAdapters and the other parentFor locals below alias this.parent, so each field
        // read through them is the same parent field read elsewhere.
        ParentComponent parentForAdapters = this.parent;
        DependencySource logger = parentForAdapters.loggerProvider;
        DispatcherBinding adapterDispatcher = this.mainDispatcher;
        Assembler loggerAssembler = new Assembler(logger, adapterDispatcher, sharedCounter, 1);
        DependencySource adapterInspector = parentForAdapters.inspectorProvider;
        Extractor inspectorExtractor = new Extractor(adapterInspector, 3);
        DependencySource adapterExecutor = parentForAdapters.backgroundExecutorProvider;
        FixedInstance adapterVersion = parentForAdapters.versionInstance;
        // Mixes the background executor, sharedCounter, both dispatcher views (coreDispatcher and
        // mainDispatcher) and the version instance.
        Pipeline versionPipeline = new Pipeline(adapterExecutor, sharedCounter, coreDispatcher, adapterDispatcher, adapterVersion, 14);
        Sink dispatcherSink = new Sink(adapterDispatcher, 3);
        DependencySource adapterLocation = parentForAdapters.locationProvider;
        DependencySource bundlerExecutor = parentForAdapters.backgroundExecutorProvider;
        BoundInstance adapterContext = parentForAdapters.contextInstance;
        Bundler locationBundler = new Bundler(adapterContext, adapterLocation, bundlerExecutor, 1);
        DependencySource permissions = parentForAdapters.permissionsProvider;
        // Takes the dispatcher first and permissions second, the reverse of clockHolder's
        // clock-then-dispatcher order.
        Holder permissionsHolder = new Holder(adapterDispatcher, permissions);
        Binder2 adapterBinder = new Binder2(adapterContext, 12);
        Decorator contextDecorator = new Decorator(adapterContext, adapterDispatcher, 3);
        // The arguments 37 and 1 equal the counts of add and addCollection calls that follow;
        // executorExtractor is the only collection member.
        ListSetBuilder adapterSetBuilder = new ListSetBuilder(37, 1);
        adapterSetBuilder.addCollection(executorExtractor);
        adapterSetBuilder.add(flagsJoiner);
        adapterSetBuilder.add(counterJoiner);
        adapterSetBuilder.add(clockRegistry);
        adapterSetBuilder.add(eventAggregator);
        adapterSetBuilder.add(clockHolder);
        adapterSetBuilder.add(counterScope);
        adapterSetBuilder.add(cacheParser);
        adapterSetBuilder.add(dispatcherExtractor);
        adapterSetBuilder.add(counterMapper);
        adapterSetBuilder.add(defaultDispatcherGate);
        adapterSetBuilder.add(contextLookup);
        adapterSetBuilder.add(mapperLink);
        adapterSetBuilder.add(settingsWarmer);
        adapterSetBuilder.add(applicationJoiner);
        adapterSetBuilder.add(contextAccessor);
        adapterSetBuilder.add(timerMapper);
        adapterSetBuilder.add(applicationChain);
        // Two parent providers, eventProvider and listenerProvider, join the set directly, without
        // a wrapper.
        adapterSetBuilder.add(this.parent.eventProvider);
        adapterSetBuilder.add(contextReader);
        adapterSetBuilder.add(this.parent.listenerProvider);
        adapterSetBuilder.add(firstFixedBinding);
        adapterSetBuilder.add(consentScope);
        adapterSetBuilder.add(secondFixedBinding);
        adapterSetBuilder.add(browserExtractor);
        adapterSetBuilder.add(locationMapper);
        adapterSetBuilder.add(mainCompositor);
        adapterSetBuilder.add(contextWriter);
        adapterSetBuilder.add(processWarmer);
        adapterSetBuilder.add(interactor);
        adapterSetBuilder.add(loggerAssembler);
        adapterSetBuilder.add(inspectorExtractor);
        adapterSetBuilder.add(versionPipeline);
        adapterSetBuilder.add(dispatcherSink);
        adapterSetBuilder.add(locationBundler);
        adapterSetBuilder.add(permissionsHolder);
        adapterSetBuilder.add(adapterBinder);
        adapterSetBuilder.add(contextDecorator);
        ListSet adapterSet = adapterSetBuilder.build();
        ParentComponent parentForRequests = this.parent;
        BoundInstance requestContext = parentForRequests.contextInstance;
        DependencySource requestUserAgent = parentForRequests.userAgentProvider;
        // adapterAggregator is the only holder of adapterSet, so the 38 adapter members reach
        // requestDispatcher only through it.
        Aggregator adapterAggregator = new Aggregator(requestContext, adapterSet, this.scopedExecutor, requestUserAgent, 19);
        BoundInstance requestApplication = parentForRequests.applicationInstance;
        Resolver requestFlags = parentForRequests.flagsResolver;
        // Gathers ten inputs, including collectedSignals, contextBinding, signalsMerger and
        // constants. It must exist before dispatchPipeline, which takes it.
        requestDispatcher = new Dispatcher(collectedSignals, requestApplication, dispatcherMapper, this.contextBinding, dispatcherLink, signalsMerger, requestFlags, this.constants, adapterAggregator, this.mainDispatcher);
        BoundInstance dispatchContext = parentForRequests.contextInstance;
        Pipeline dispatchPipeline = new Pipeline(dispatchContext, requestDispatcher, timestampProvider, this.preferencesCombiner, requestFlags, 10);
        // Pairs the pipeline with the flags resolver again. dispatchedMapper over it, with 22,
        // joins appContextSet, while the dispatchMapper field wraps the same combiner with 23.
        dispatchCombiner = Memoizer.of(new Combiner(dispatchPipeline, requestFlags, 21));
        DependencySource dispatchedMapper = Memoizer.of(new Mapper(dispatchCombiner, 22));
        // Capacities 5 and 2 match the adds below. The source order is settingsExtractor,
        // settingsMapper, mergedConstants, assembledMapper, dispatchedMapper.
        List appContextSources = new ArrayList<>(5);
        List appContextCollections = new ArrayList<>(2);
        appContextSources.add(settingsExtractor);
        appContextSources.add(this.settingsMapper);
        appContextSources.add(mergedConstants);
        appContextCollections.add(consentEntries);
        appContextCollections.add(appContextEntries);
        appContextSources.add(assembledMapper);
        appContextSources.add(dispatchedMapper);
        ListSet appContextSet = new ListSet(appContextSources, appContextCollections);
        // Pairs the raw appContext with the seven-member set; renderDispatcher takes the result.
        appContextCombiner = Memoizer.of(new Combiner(appContext, appContextSet, 6));
        // A third DispatcherBinding over the raw dispatcher, with 2, used only by
        // requestSerializer.
        DispatcherBinding serializerDispatcher = new DispatcherBinding(dispatcher, 2);
        DependencySource requestDefaults = Memoizer.of(RequestDefaults.INSTANCE);
        ParentComponent parentForSerializer = this.parent;
        BoundInstance serializerApplication = parentForSerializer.applicationInstance;
        DependencySource serializerClock = parentForSerializer.clockProvider;
        DependencySource serializerTimer = parentForSerializer.timerProvider;
        DependencySource serializerAdLoader = parentForSerializer.adLoaderProvider;
        // Takes requestAggregator, clockRelay and coreDispatcher from the graph,
        // serializerDispatcher and requestDefaults from above, and the rest from the parent.
        // renderDispatcher reads it.
        this.requestSerializer = Memoizer.of(new Serializer(this.requestAggregator, serializerApplication, clockRelay, serializerAdLoader, coreDispatcher, serializerDispatcher, requestDefaults, serializerClock, serializerTimer));
        clientFactoryBinding = new ClientBinding(factory, 1);
        auxiliaryDispatcher = new DispatcherBinding(dispatcher, 4);
        appContextBinding = new AppContextBinding(appContext, 14);
        FixedInstance rendererVersion = this.parent.versionInstance;
        // Uses clientFactoryBinding, auxiliaryDispatcher and appContextBinding, which
        // rendererPipeline takes again below, so both share those three instances.
        Registry recursiveRenderer = new Registry(rendererVersion, clientFactoryBinding, auxiliaryDispatcher, appContextBinding, this.requestAggregator, configuredDispatcher, 5);
        LinkedHashMap recursiveMap = CollectionSizing.newLinkedHashMap(1);
        recursiveMap.put("RecursiveRendererNative", recursiveRenderer);
        recursiveRenderers = new EntryMap(recursiveMap);
        // At this point fields assigned below are still null. The wrapped graph becomes complete
        // only once the constructor returns.
        selfInstance = FixedInstance.wrap(this.self);
        DependencySource rendererDispatcher = coreDispatcher;
        ParentComponent parentForRenderers = this.parent;
        DependencySource renderContext = parentForRenderers.renderContextProvider;
        // Both renderer factories get coreDispatcher and selfInstance. The third-party factory
        // adds the parent render context, and rtbFactory adds the application instance.
        ThirdPartyRendererFactory thirdPartyFactory = new ThirdPartyRendererFactory(rendererDispatcher, selfInstance, renderContext, 1);
        DependencySource rendererSignals = collectedSignals;
        DependencySource video = parentForRenderers.videoProvider;
        DependencySource webView = parentForRenderers.webViewProvider;
        Aggregator thirdPartyRenderer = new Aggregator(rendererSignals, webView, video, thirdPartyFactory, 14);
        Mapper cacheEntryMapper = new Mapper(cacheMapper, 24);
        BoundInstance rendererApplication = parentForRenderers.applicationInstance;
        RtbRendererFactory rtbFactory = new RtbRendererFactory(rendererDispatcher, selfInstance, rendererApplication);
        // thirdPartyRenderer and rtbRenderer both take collectedSignals, webView and 14. They
        // differ in the third input (video versus cacheEntryMapper) and in the factory.
        Aggregator rtbRenderer = new Aggregator(rendererSignals, webView, cacheEntryMapper, rtbFactory, 14);
        // Insertion order puts ThirdPartyRenderer before RtbRendererNative; capacity 2 matches.
        LinkedHashMap thirdPartyMap = CollectionSizing.newLinkedHashMap(2);
        thirdPartyMap.put("ThirdPartyRenderer", thirdPartyRenderer);
        thirdPartyMap.put("RtbRendererNative", rtbRenderer);
        thirdPartyRenderers = new EntryMap(thirdPartyMap);
        BoundInstance loaderContext = this.parent.contextInstance;
        // These two use SingleMemoizer.of rather than Memoizer.of, the only places in this
        // constructor that do. Only the loader reads singleClockMerger.
        DependencySource singleContextBinder = SingleMemoizer.of(new Binder2(loaderContext, 2));
        DependencySource loaderClock = this.parent.clockProvider;
        DependencySource singleClockMerger = SingleMemoizer.of(new Merger(singleContextBinder, loaderClock, 21));
        ParentComponent parentForBundler = this.parent;
        BoundInstance bundleContext = parentForBundler.contextInstance;
        DependencySource bundleExecutor = parentForBundler.backgroundExecutorProvider;
        // Takes both the parent background executor and scopedExecutor, which wraps the parent's
        // other executor provider.
        backgroundBundler = Memoizer.of(new Bundler(bundleContext, bundleExecutor, this.scopedExecutor, 0));
        ParentComponent parentForRegistry = this.parent;
        Merger reporting = parentForRegistry.reportingMerger;
        Gate reportingGate = new Gate(reporting, 7);
        DependencySource registryTimer = parentForRegistry.timerProvider;
        BoundInstance registryApplication = parentForRegistry.applicationInstance;
        // Shared by firstPartySerializer and the loader. The loader also receives
        // firstPartySerializer, so it reaches the registry twice.
        rendererRegistry = Memoizer.of(new Registry(coreDispatcher, registryTimer, backgroundBundler, registryApplication, this.holderProvider, reportingGate));
        // One memoized instance handed to firstPartySerializer, the loader and firstPartyRenderer.
        DependencySource responseDefaults = Memoizer.of(ResponseDefaults.INSTANCE);
        ParentComponent parentForFirstParty = this.parent;
        DependencySource firstPartyRenderContext = parentForFirstParty.renderContextProvider;
        DependencySource firstPartyNetwork = parentForFirstParty.networkProvider;
        DependencySource firstPartyTracking = parentForFirstParty.trackingProvider;
        DependencySource firstPartyUserAgent = parentForFirstParty.userAgentProvider;
        DependencySource firstPartyRandom = parentForFirstParty.randomProvider;
        DependencySource firstPartySerializer = Memoizer.of(new Serializer(this.mainDispatcher, firstPartyRenderContext, rendererRegistry, coreDispatcher, firstPartyUserAgent, firstPartyRandom, firstPartyNetwork, firstPartyTracking, responseDefaults));
        ParentComponent parentForLoader = this.parent;
        DependencySource loaderTimer = parentForLoader.timerProvider;
        DependencySource loaderNetwork = parentForLoader.networkProvider;
        DependencySource loaderTracking = parentForLoader.trackingProvider;
        BoundInstance loaderApplication = parentForLoader.applicationInstance;
        DependencySource loaderExecutor = parentForLoader.backgroundExecutorProvider;
        DependencySource loaderUserAgent = parentForLoader.userAgentProvider;
        DependencySource loaderRandom = parentForLoader.randomProvider;
        Loader loader = new Loader(coreDispatcher, singleClockMerger, loaderTimer, loaderApplication, this.holderProvider, this.mainDispatcher, firstPartySerializer, rendererRegistry, loaderExecutor, loaderUserAgent, loaderRandom, loaderNetwork, loaderTracking, responseDefaults);
        Gate loaderGate = new Gate(loader, 13);
        // The loader takes fourteen inputs. loaderCombiner combines the loader with its own gate,
        // so the same Loader instance enters twice.
        Combiner loaderCombiner = new Combiner(loader, loaderGate, 10);
        DependencySource firstParty = parentForLoader.firstPartyProvider;
        // Like the two renderer factories, firstPartyRenderer receives selfInstance.
        Aggregator firstPartyRenderer = new Aggregator(selfInstance, loaderCombiner, firstParty, responseDefaults, 12);
        LinkedHashMap firstPartyMap = CollectionSizing.newLinkedHashMap(1);
        firstPartyMap.put("FirstPartyRenderer", firstPartyRenderer);
        EntryMap firstPartyRenderers = new EntryMap(firstPartyMap);
        ParentComponent parentForRouting = this.parent;
        FixedInstance routingVersion = parentForRouting.versionInstance;
        Merger routingReporting = parentForRouting.reportingMerger;
        // The casts fix the static argument types for Java's constructor choice, as with
        // applicationJoiner.
        DependencySource rendererPipeline = Memoizer.of(new Pipeline((DependencySource) routingVersion, (DependencySource) auxiliaryDispatcher, (DependencySource) appContextBinding, (DependencySource) clientFactoryBinding, (DependencySource) routingReporting, 5));
        // Gathers the three renderer maps (four names in all), rendererPipeline and clientBinding
        // rather than clientFactoryBinding.
        DependencySource rendererRouting = Memoizer.of(new Pipeline(recursiveRenderers, thirdPartyRenderers, firstPartyRenderers, rendererPipeline, clientBinding));
        ParentComponent parentForRendering = this.parent;
        BoundInstance renderingContext = parentForRendering.contextInstance;
        DependencySource renderingNetwork = parentForRendering.networkProvider;
        DependencySource renderingExecutor = parentForRendering.backgroundExecutorProvider;
        // Takes ten inputs and must follow rendererRouting, appContextCombiner and
        // requestSerializer because it reads all three.
        renderDispatcher = new Dispatcher(renderingContext, collectedSignals, this.requestAggregator, appContextCombiner, this.requestSerializer, renderingNetwork, rendererRouting, renderingExecutor, configuredDispatcher, this.scopedExecutor);
        Resolver clockEntry = new Resolver(this.clockMerger, 27);
        DependencySource settingsSnapshot = Memoizer.of(new Mapper(this.settingsBuilder, 2));
        List clockSources = new ArrayList<>(2);
        List clockCollections = Collections.emptyList();
        clockSources.add(clockEntry);
        clockSources.add(settingsSnapshot);
        ListSet clockSet = new ListSet(clockSources, clockCollections);
        // Collects two single sources, a clockMerger Resolver with 27 and a settingsBuilder Mapper
        // with 2, and no collections.
        clockCollector = Memoizer.of(new SetCollector(clockSet, 14));
        // FixedInstance.EMPTY, stored and passed to the orchestrator as is.
        emptyInstance = FixedInstance.EMPTY;
        ParentComponent parentForNetwork = this.parent;
        BoundInstance networkContext = parentForNetwork.contextInstance;
        Binder2 networkBinder = new Binder2(networkContext, 9);
        Linkage downloadLinkage = parentForNetwork.downloadLinkage;
        // Wraps the parent downloadLinkage and is shared by transferPipeline and
        // transferAggregator.
        downloadGate = new Gate(downloadLinkage, 19);
        DependencySource connectivity = parentForNetwork.connectivityProvider;
        DependencySource networkExecutor = parentForNetwork.executorProvider;
        BoundInstance pipelineContext = parentForNetwork.contextInstance;
        Warmer networkWarmer = parentForNetwork.networkWarmer;
        Pipeline transferPipeline = new Pipeline(pipelineContext, networkWarmer, downloadGate, connectivity, networkExecutor, 9);
        DependencySource pipelineExecutor = parentForNetwork.executorProvider;
        BoundInstance networkApplication = parentForNetwork.applicationInstance;
        networkPipeline = new Pipeline(networkBinder, transferPipeline, pipelineExecutor, pipelineContext, networkApplication, 8);
        Mapper coreDispatcherMapper = new Mapper(coreDispatcher, 20);
        // transferPipeline is one instance read twice, by networkPipeline and by transferCombiner.
        Combiner transferCombiner = new Combiner(coreDispatcherMapper, transferPipeline, 15);
        DependencySource networkBackground = parentForNetwork.backgroundExecutorProvider;
        Registry networkRegistry = new Registry(pipelineContext, this.mainDispatcher, transferCombiner, networkBackground, timestampProvider, this.scopedExecutor);
        LinkedHashMap networkMap = CollectionSizing.newLinkedHashMap(1);
        networkMap.put("Network", networkRegistry);
        // The Network entry goes into a ProviderMap rather than an EntryMap, the only map built
        // that way here.
        ProviderMap networkEntries = new ProviderMap(networkMap);
        Resolver clockValue = new Resolver(this.clockMerger, 26);
        DependencySource settingsReader = Memoizer.of(new Mapper(this.settingsBuilder, 4));
        ParentComponent parentForFetch = this.parent;
        BoundInstance fetchContext = parentForFetch.contextInstance;
        DependencySource fetchDevice = parentForFetch.deviceProvider;
        DependencySource fetchExecutor = parentForFetch.executorProvider;
        BoundInstance fetchApplication = parentForFetch.applicationInstance;
        Resolver fetchFlags = parentForFetch.flagsResolver;
        // A second Fetcher, with different inputs from the fetcher field, reached only through
        // fetcherRelay.
        DependencySource deviceFetcher = Memoizer.of(new Fetcher(fetchContext, this.mainDispatcher, fetchApplication, fetchFlags, fetchDevice, fetchExecutor, sharedCounter));
        DependencySource fetcherRelay = Memoizer.of(new Relay(deviceFetcher, 7));
        DependencySource configConstants = Memoizer.of(new Merger(configMerger, constantsJoiner, 23));
        Mapper consentBuilderMapper = new Mapper(consentBuilder, 11);
        AppContextBinding appContextOverrides = new AppContextBinding(appContext, 11);
        Mapper assembledEntries = new Mapper(assembledConfig, 17);
        ParentComponent parentForConsent = this.parent;
        BoundInstance consentContext = parentForConsent.contextInstance;
        DependencySource parentConsent = parentForConsent.consentProvider;
        Linkage consentLinkage = new Linkage(consentContext, parentConsent, 4);
        DependencySource consentGate = Memoizer.of(new Gate(consentLinkage, 17));
        // The arguments 6 and 2 equal the add and addCollection calls below.
        ListSetBuilder networkSetBuilder = ListSet.builder(6, 2);
        networkSetBuilder.add(clockValue);
        networkSetBuilder.add(settingsReader);
        networkSetBuilder.add(fetcherRelay);
        networkSetBuilder.add(configConstants);
        networkSetBuilder.addCollection(consentBuilderMapper);
        networkSetBuilder.addCollection(appContextOverrides);
        networkSetBuilder.add(assembledEntries);
        networkSetBuilder.add(consentGate);
        ListSet networkSet = networkSetBuilder.build();
        SetCollector networkCollector = new SetCollector(networkSet, 10);
        // networkCollector is shared: networkCombiner pairs it with the Network map, and the
        // orchestration compositor takes it directly.
        networkCombiner = new Combiner(networkEntries, networkCollector, 16);
        ParentComponent parentForOrchestration = this.parent;
        BoundInstance orchestrationContext = parentForOrchestration.contextInstance;
        DependencySource orchestrationExecutor = parentForOrchestration.backgroundExecutorProvider;
        // Two Linkages over the same context and background executor, with 6 and 5, feed separate
        // branches. One goes behind executorGate into signalsCombiner; the other goes into
        // transferLinkageCombiner.
        Linkage executorLinkage = new Linkage(orchestrationContext, orchestrationExecutor, 6);
        Gate executorGate = new Gate(executorLinkage, 18);
        DependencySource signalsSource = collectedSignals;
        Combiner signalsCombiner = new Combiner(executorGate, signalsSource, 18);
        BoundInstance transferContext = parentForOrchestration.contextInstance;
        Linkage transferLinkage = new Linkage(transferContext, orchestrationExecutor, 5);
        TransferSource uploads = parentForOrchestration.uploadSource;
        TransferSource downloads = parentForOrchestration.downloadSource;
        // Joins the parent upload and download sources with downloadGate, the same gate inside
        // transferPipeline.
        Aggregator transferAggregator = new Aggregator(transferContext, uploads, downloads, downloadGate, 9);
        Combiner transferLinkageCombiner = new Combiner(transferLinkage, transferAggregator, 17);
        DispatcherBinding orchestrationDispatcher = this.mainDispatcher;
        DependencySource orchestrationExecutorPool = parentForOrchestration.executorProvider;
        BoundInstance orchestrationApplication = parentForOrchestration.applicationInstance;
        Compositor orchestrationCompositor = new Compositor(networkCollector, transferLinkageCombiner, signalsSource, orchestrationDispatcher, orchestrationApplication, orchestrationExecutorPool, this.scopedExecutor, transferContext);
        // Takes thirteen inputs, including the fetcher, both dispatchers, setterRegistry,
        // clockCollector, networkPipeline, networkCombiner and the orchestration compositor, so it
        // comes after all of them.
        orchestrator = Memoizer.of(new Orchestrator(this.fetcher, orchestrationDispatcher, signalsSource, this.setterRegistry, renderDispatcher, clockCollector, emptyInstance, networkPipeline, requestDispatcher, networkCombiner, configuredDispatcher, signalsCombiner, orchestrationCompositor));
        DependencySource consentBuilderRef = consentBuilder;
        consentMapper = new Mapper(consentBuilderRef, 9);
        // This is one of five Counters below (17, 21, 18, 22, 20); each takes only an integer and
        // is separate from sharedCounter.
        eventCounter = new Counter(17);
        DependencySource clockMergerRef = this.clockMerger;
        clockResolver = new Resolver(clockMergerRef, 23);
        consentEntryMapper = new Mapper(consentBuilderRef, 7);
        appContextSettings = new AppContextBinding(appContext, 5);
        // The fifth DispatcherBinding over the raw dispatcher, with 1.
        fallbackDispatcher = new DispatcherBinding(dispatcher, 1);
        clockReader = new Resolver(clockMergerRef, 22);
        settingsRelay = Memoizer.of(new Relay(this.settingsBuilder, 29));
        consentFlagMapper = new Mapper(consentBuilder, 13);
        appContextFlags = new AppContextBinding(appContext, 1);
        clockSource = new Resolver(this.clockMerger, 24);
        settingsFlags = Memoizer.of(new Mapper(this.settingsBuilder, 1));
        consentStateMapper = new Mapper(consentBuilder, 14);
        appContextState = new AppContextBinding(appContext, 4);
        this.appContextMap = new AppContextBinding(appContext, 10);
        requestCounter = new Counter(21);
        appContextOptions = new AppContextBinding(appContext, 13);
        clockCache = Memoizer.of(new Resolver(this.clockMerger, 25));
        settingsCache = Memoizer.of(new Mapper(this.settingsBuilder, 3));
        // The third Merger over configMerger and constantsJoiner.
        mergedConfig = Memoizer.of(new Merger(configMerger, constantsJoiner, 25));
        consentCacheMapper = new Mapper(consentBuilder, 10);
        appContextCache = new AppContextBinding(appContext, 6);
        impressionCounter = new Counter(18);
        dispatchMapper = Memoizer.of(new Mapper(dispatchCombiner, 23));
        Mapper consentExtrasMapper = new Mapper(consentBuilder, 12);
        AppContextBinding appContextAdditions = new AppContextBinding(appContext, 12);
        // No single sources and two collections; the arguments 0 and 2 match.
        ListSetBuilder consentSetBuilder = ListSet.builder(0, 2);
        consentSetBuilder.addCollection(consentExtrasMapper);
        consentSetBuilder.addCollection(appContextAdditions);
        ListSet consentSet = consentSetBuilder.build();
        consentCollector = Memoizer.of(new SetCollector(consentSet, 13));
        appContextDefaults = new AppContextBinding(appContext, 0);
        clickCounter = new Counter(22);
        appContextExtras = new AppContextBinding(appContext, 3);
        appContextLabels = new AppContextBinding(appContext, 15);
        appContextMetrics = new AppContextBinding(appContext, 7);
        assembledMetricsMapper = new Mapper(assembledConfig, 16);
        errorCounter = new Counter(20);
        // metricsBinding uses 8 and only metricsSet holds it, while the appContextMetrics field
        // uses 7. The builder's 0 and 1 match its single collection.
        AppContextBinding metricsBinding = new AppContextBinding(appContext, 8);
        ListSetBuilder metricsSetBuilder = ListSet.builder(0, 1);
        metricsSetBuilder.addCollection(metricsBinding);
        ListSet metricsSet = metricsSetBuilder.build();
        metricsCollector = Memoizer.of(new SetCollector(metricsSet, 7));
    }
}
