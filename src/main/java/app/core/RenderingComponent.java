/*
 * Builds, in a single constructor pass, the graph of sources and factories behind an app-open
 * interstitial request, combining the parent component's sources with per-request context,
 * dependencies, request info and request options. Each step is created after the inputs it takes:
 * locals must be declared before use, and reading a blank final this-field before it is assigned
 * does not compile, so the constructor's order is its dependency order. Nodes such as dataStore,
 * signalBundle, workQueue, boundRequest and signalInputs fan out to many consumers, and the
 * app-open loader joins twelve of the built steps. The four getters read only dependencies,
 * context, adLoader and configProvider.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

// Wires the provider graph for an app-open interstitial request and exposes its entry points.
public final class RenderingComponent implements RenderingGraph {
    public final RenderingComponent self = this;
    public final ParentComponent component;
    public final ComponentDependencies dependencies;
    public final RequestContext context;
    /**
     * One DependencyStore per component, built from dependencies and handed to many factories
     * below, so they all share this single instance.
     */
    public final DependencyStore dataStore;
    /**
     * Backs getRenderingConfig and is also an input to the ad request factory, contributed config,
     * dispatcher, interstitial, network and timed-entry steps.
     */
    public final ValueSource configProvider;
    public final ValueSource clock;
    public final ValueSource adRequestor;
    public final ValueSource renderer;
    public final ValueSource requestFactory;
    public final ValueSource eventRecorder;
    public final ValueSource signalCollector;
    public final ValueSource fetchController;
    public final ValueSource dispatcher;
    /**
     * Backs getAppOpenLoader; its factory takes twelve earlier-built steps, so it can only be
     * assigned after all of them exist.
     */
    public final ValueSource adLoader;
    /**
     * Fields from here down are assigned at the end of the constructor, after adLoader, and none
     * of the getters shown reads them; they tap shared nodes such as signalInputs, boundRequest,
     * workQueue and context.
     */
    public final DerivedSourceFactory rendererFactory;
    public final IndexedFactory pendingQueue;
    public final ValueFactory eventBus;
    public final DerivedSourceFactory viewBinder;
    public final ContextFactory tracker;
    public final NetworkClient networkClient;
    public final SourceHolder inspectorHolder;
    public final ValueSource signalsHolder;
    public final DerivedSourceFactory timerFactory;
    public final ContextFactory valueProvider;
    public final ContextFactory reportScheduler;
    public final ValueFactory messageBus;
    public final ValueSource signalsProvider;
    public final DerivedSourceFactory bundleFactory;
    public final ContextFactory statusReporter;
    public final IndexedFactory cacheHolder;
    public final ContextFactory errorReporter;
    public final ValueSource assetProvider;
    public final ValueSource optionsProvider;
    public final ValueSource measurementProvider;
    public final DerivedSourceFactory callbackFactory;
    public final ContextFactory mediator;
    public final IndexedFactory sessionHolder;
    public final ValueSource rendererHolder;
    public final ValueSource policyProvider;
    public final ContextFactory logSink;
    public final IndexedFactory flagHolder;
    public final ContextFactory eventFactory;
    public final ValueSource configurator;
    public final IndexedFactory settingsHolder;
    public final IndexedFactory statsHolder;

    /**
     * requestInfo and requestOptions are not kept in fields; each reaches the graph only through
     * the InstanceSource created for it.
     */
    public RenderingComponent(ParentComponent component, RequestContext context, ComponentDependencies dependencies, RequestInfo requestInfo, RequestOptions requestOptions) {
        this.component = component;
        this.dependencies = dependencies;
        this.context = context;
        // Must stay ahead of the many steps that read this.dataStore, since a blank final field
        // cannot be read before it is assigned.
        this.dataStore = new DependencyStore(dependencies);
        // Unlike the bare component.configSource handed to the web view, cookie and timed steps,
        // this field's value passes through a LinkedFactory first.
        this.configProvider = CachedSource.of(new LinkedFactory(component.configSource, 29));
        this.clock = CachedSource.of(ClockFactory.INSTANCE);
        // SharedFactories.PRIMARY is read once and reused by the request step, ad request factory,
        // shared set, ad id step, permission step, UI render step and cookie config, so all of
        // them receive the same object.
        IndexedFactory sharedFactory = SharedFactories.PRIMARY;
        // Mixes the parent's request and general sources with this store and clock; its wrapped
        // form, requestPipeline, feeds the ad request factory, collected signals, pipeline inputs
        // and the session step.
        QuintFactory requestStep = new QuintFactory(component.requestSource, component.generalSource, this.dataStore, this.clock, sharedFactory, 2);
        ValueSource requestPipeline = CachedSource.of(requestStep);
        // Built here but consumed only by the app-open loader at the end of the constructor.
        AdRequestFactory adRequestFactory = new AdRequestFactory(component.applicationInstance, component.appContext, component.flags, this.dataStore, sharedFactory, this.configProvider, requestPipeline);
        ContextBinding contextBinding = new ContextBinding(component.appContext);
        // Assigned before renderPipeline because the next QuintFactory takes adRequestor as its
        // fifth input.
        this.adRequestor = CachedSource.of(AdRequestorFactory.INSTANCE);
        ValueSource renderPipeline = CachedSource.of(new QuintFactory(component.appContext, contextBinding, component.flags, ContextDefaults.INSTANCE, this.adRequestor, 1));
        ValueSource signalsSource = CachedSource.of(SignalsFactory.INSTANCE);
        ValueSource rendererSource = CachedSource.of(RendererFactory.INSTANCE);
        int mapToken = SourceMap.LOAD_TOKEN;
        // LinkedHashMap iterates in insertion order, so SIGNALS precedes RENDERER; the map is
        // requested with room for exactly these two entries.
        LinkedHashMap kindMap = MapSizing.newLinkedHashMap(2);
        kindMap.put(ComponentKind.SIGNALS, signalsSource);
        kindMap.put(ComponentKind.RENDERER, rendererSource);
        SourceMap kindSources = new SourceMap(kindMap);
        // Pairs renderPipeline with the two kind-keyed sources; the wrapped result, kindSignals,
        // later joins allSignals as a collection contribution rather than as a single source.
        PairFactory kindSelector = new PairFactory(renderPipeline, kindSources, 10);
        ValueSource kindSignals = CachedSource.of(new WrapperFactory(kindSelector, 12));
        int setToken = SourceSet.LOAD_TOKEN;
        // Two fixed signal instances and no collection contributions; Collections.EMPTY_LIST is
        // shared and immutable, so any add on it throws UnsupportedOperationException.
        List signalList = new ArrayList<>(2);
        List noSignalCollections = Collections.EMPTY_LIST;
        signalList.add(DeviceSignals.INSTANCE);
        signalList.add(AppSignals.INSTANCE);
        SourceSet signalSet = new SourceSet(signalList, noSignalCollections);
        // Runs over signalSet with requestPipeline and the parent's background executor, and is
        // merged with secondarySignals just below.
        ValueSource collectedSignals = CachedSource.of(new SignalSetFactory(requestPipeline, signalSet, component.backgroundExecutor));
        List secondaryList = new ArrayList<>(1);
        List noSecondaryCollections = Collections.EMPTY_LIST;
        secondaryList.add(SharedFactories.SECONDARY);
        SourceSet secondarySet = new SourceSet(secondaryList, noSecondaryCollections);
        // requestorState is reused by secondarySignals and by requestorInputs, so both see the
        // same wrapped derived source.
        ValueSource requestorState = CachedSource.of(new DerivedSourceFactory(this.adRequestor, 26));
        ValueSource secondarySignals = CachedSource.of(new DualFactory(secondarySet, requestorState, 9));
        ValueSource mergedSignals = CachedSource.of(new MergeFactory(collectedSignals, secondarySignals, 29));
        // Source behind nine DerivedSourceFactory taps that differ only in their integer, 13
        // through 21, one each; signalInputStep here uses 21.
        ValueSource signalInputs = CachedSource.of(new DualFactory(component.signalInputs, component.applicationInstance, 1));
        DerivedSourceFactory signalInputStep = new DerivedSourceFactory(signalInputs, 21);
        ValueSource baseSource = CachedSource.of(BaseFactory.INSTANCE);
        LinkedFactory contextStep = new LinkedFactory(component.appContext, 2);
        // contextClockPair is reused later as an input of loaderWithContext, so the same pair
        // appears in both the looped signals and the loader.
        InputPairFactory contextClockPair = new InputPairFactory(contextStep, component.clockSource);
        PairFactory loopedPair = new PairFactory(contextClockPair, component.looper, 19);
        PairFactory baseLoopedPair = new PairFactory(baseSource, loopedPair, 20);
        ValueSource loopedSignals = CachedSource.of(new WrapperFactory(baseLoopedPair, 16));
        List signalSources = new ArrayList<>(2);
        List signalCollections = new ArrayList<>(2);
        // Adds to the two lists are interleaved, but only the order within each list counts:
        // sources are mergedSignals then loopedSignals, collections are kindSignals then
        // signalInputStep.
        signalCollections.add(kindSignals);
        signalSources.add(mergedSignals);
        signalCollections.add(signalInputStep);
        signalSources.add(loopedSignals);
        SourceSet allSignals = new SourceSet(signalSources, signalCollections);
        SetDerivedFactory signalSetStep = new SetDerivedFactory(allSignals, 21);
        // The uiExecutor paired with the full signal set; this bundle is widely shared, feeding
        // rendered signals, the loader step, the RTB and third-party renderers, the interstitial
        // step, UI signals, timed entries and the app-open loader.
        ValueSource signalBundle = CachedSource.of(new PairFactory(component.uiExecutor, signalSetStep, 24));
        // Two app-level setting handlers keyed by name: npaSetter reads measurementConsent and the
        // inspector-server setter reads inspectorSource.
        ValueFactory npaSetter = new ValueFactory(component.measurementConsent, 13);
        ValueFactory inspectorServerSetter = new ValueFactory(component.inspectorSource, 10);
        LinkedHashMap appSettingMap = MapSizing.newLinkedHashMap(2);
        appSettingMap.put("setAppMeasurementNPA", npaSetter);
        appSettingMap.put("setInspectorServerData", inspectorServerSetter);
        SourceMap appSettingHandlers = new SourceMap(appSettingMap);
        // Assigned just before cookieSetter, the first reader of this.renderer; after that,
        // renderer feeds thirteen further constructions in this constructor.
        this.renderer = CachedSource.of(new DependencyFactory(dependencies, component.appContext, 1));
        ValueFactory cookieSetter = new ValueFactory(this.renderer, 14);
        ValueFactory renderInBrowserSetter = new ValueFactory(component.browserSource, 12);
        // The only renderer-setting entry wrapped in CachedSource.of; verticalOptOutSetter reads
        // the same looper but stays a bare ValueFactory, with 8 instead of 7.
        ValueSource urlOptOutSetting = CachedSource.of(new ValueFactory(component.looper, 7));
        ValueFactory verticalOptOutSetter = new ValueFactory(component.looper, 8);
        ValueFactory consentConfigSetter = new ValueFactory(component.appContext, 11);
        ValueFactory inspectorGestureSetter = new ValueFactory(component.inspectorSource, 9);
        ValueFactory testModeSetter = new ValueFactory(component.inspectorSource, 15);
        // The seven named handlers are put in the order below, and LinkedHashMap keeps that order
        // on iteration.
        LinkedHashMap rendererSettingMap = MapSizing.newLinkedHashMap(7);
        rendererSettingMap.put("setCookie", cookieSetter);
        rendererSettingMap.put("setRenderInBrowser", renderInBrowserSetter);
        rendererSettingMap.put("contentUrlOptedOutSetting", urlOptOutSetting);
        rendererSettingMap.put("contentVerticalOptedOutSetting", verticalOptOutSetter);
        rendererSettingMap.put("setAppMeasurementConsentConfig", consentConfigSetter);
        rendererSettingMap.put("setInspectorGesture", inspectorGestureSetter);
        rendererSettingMap.put("setTestMode", testModeSetter);
        SourceMap rendererSettingHandlers = new SourceMap(rendererSettingMap);
        // Joins the two-entry app map and the seven-entry renderer map; its only consumer is the
        // app-open loader.
        SettingHandlers settingHandlers = new SettingHandlers(appSettingHandlers, rendererSettingHandlers);
        // Combines device, package, network and storage info, and is used only as the environment
        // input of adSession.
        EnvironmentFactory environment = new EnvironmentFactory(component.deviceInfo, component.packageInfo, component.networkInfo, component.storageInfo);
        this.requestFactory = CachedSource.of(new DependencyFactory(dependencies, this.clock, 0));
        // adSession is shared by the fetch controller, the recursive renderer and the interstitial
        // step.
        ValueSource adSession = CachedSource.of(new QuadFactory(component.backgroundExecutor, environment, this.requestFactory, component.eventQueue, 1));
        // contextGeneral feeds both contextGeneralStep in the collector set and the session step.
        ValueSource contextGeneral = CachedSource.of(new DualFactory(component.appContext, component.generalSource, 19));
        LinkedFactory contextGeneralStep = new LinkedFactory(contextGeneral, 25);
        InstanceSource requestInfoSource = InstanceSource.of(requestInfo);
        // Binds renderPipeline to the request info; six DerivedSourceFactory taps on it, with
        // integers 5 through 10, are each wrapped in CachedSource.of.
        ValueSource boundRequest = CachedSource.of(new BoundFactory(renderPipeline, requestInfoSource, 1));
        ValueSource boundRequestStep = CachedSource.of(new DerivedSourceFactory(boundRequest, 6));
        // pipelineInputs and requestorInputs are merged three times in this constructor, with 27
        // for combinedInputs, 26 for inputsEntry and 28 for measurementProvider.
        ValueSource pipelineInputs = CachedSource.of(new MergeFactory(requestPipeline, component.requestSource, 25));
        ValueSource requestorInputs = CachedSource.of(new TripleFactory(requestorState, component.storageInfo, component.generalSource, 5));
        ValueSource combinedInputs = CachedSource.of(new MergeFactory(pipelineInputs, requestorInputs, 27));
        DerivedSourceFactory signalInputSnapshot = new DerivedSourceFactory(signalInputs, 14);
        // The per-request context feeds thirteen ContextFactory taps, each with a distinct
        // integer; this one uses 2 and joins the collector set.
        ContextFactory contextTime = new ContextFactory(context, 2);
        // Its two derived taps, 24 and 23, go into the collector set and the entry set
        // respectively.
        this.eventRecorder = CachedSource.of(new TripleFactory(component.inspectorSource, this.dataStore, this.clock, 4));
        DerivedSourceFactory recorderStep = new DerivedSourceFactory(this.eventRecorder, 24);
        // This one rendererBinding instance is used in boundRenderer, rendererPair and loaderStep.
        RendererBinding rendererBinding = new RendererBinding(this.renderer);
        ValueSource boundRenderer = CachedSource.of(new PairFactory(this.renderer, rendererBinding, 14));
        ValueSource renderedSignals = CachedSource.of(new DualFactory(signalBundle, this.renderer, 4));
        LinkedFactory uiExecutorStep = new LinkedFactory(component.uiExecutor, 13);
        ValueSource backgroundWork = CachedSource.of(new TripleFactory(component.backgroundExecutor, component.generalSource, this.dataStore, 1));
        // workQueue merges the background executor with backgroundWork and feeds workReference,
        // the session step, three ChildFactory taps (0, 1, 2), eventBus, messageBus and
        // inspectorHolder.
        ValueSource workQueue = CachedSource.of(new MergeFactory(component.backgroundExecutor, backgroundWork, 7));
        ReferenceFactory workReference = new ReferenceFactory(workQueue);
        // Takes both workReference and the workQueue it wraps, plus the session source,
        // contextGeneral, the store and requestPipeline.
        SixWayFactory sessionStep = new SixWayFactory(workReference, component.sessionSource, workQueue, contextGeneral, this.dataStore, requestPipeline, 8);
        ValueSource trackerSource = component.trackerSource;
        // The parent's tracker source is used here inside trackerStep and is also contributed on
        // its own to the set below.
        QuadFactory trackerStep = new QuadFactory(trackerSource, this.dataStore, component.appContext, component.installSource, 2);
        DualFactory executorStore = new DualFactory(component.backgroundExecutor, this.dataStore, 10);
        List sharedList = new ArrayList<>(1);
        List noSharedCollections = Collections.EMPTY_LIST;
        sharedList.add(sharedFactory);
        SourceSet sharedSet = new SourceSet(sharedList, noSharedCollections);
        DualFactory contextShared = new DualFactory(component.appContext, sharedSet, 12);
        TripleFactory cacheCookies = new TripleFactory(component.cacheSource, component.cookieSource, component.userAgentSource, 6);
        LinkedFactory rendererStep = new LinkedFactory(this.renderer, 15);
        LinkedFactory sharedSetStep = new LinkedFactory(sharedSet, 8);
        DependencyStepFactory dependencyStep = new DependencyStepFactory(dependencies, 0);
        WrapperFactory wrappedDependency = new WrapperFactory(dependencyStep, 17);
        // appContext feeds six LinkedFactory steps that differ only in their integer (2, 14, 10,
        // 21, 20, 6); five of them are contributed to the set below.
        LinkedFactory appContextStep = new LinkedFactory(component.appContext, 14);
        DualFactory rendererPair = new DualFactory(rendererBinding, boundRenderer, 13);
        LinkedFactory requestInfoStep = new LinkedFactory(requestInfoSource, 19);
        TripleFactory storeFlags = new TripleFactory(this.dataStore, component.flags, component.generalSource, 7);
        LinkedFactory appContextProbe = new LinkedFactory(component.appContext, 10);
        ValueSource preferences = CachedSource.of(new DualFactory(component.preferenceSource, component.appContext, 3));
        LinkedFactory preferencesStep = new LinkedFactory(preferences, 7);
        DualFactory contextFlags = new DualFactory(component.appContext, component.flags, 17);
        LinkedFactory appContextReader = new LinkedFactory(component.appContext, 21);
        ConstantFactory constantEntry = new ConstantFactory(24);
        DualFactory pingContext = new DualFactory(component.pingSource, component.appContext, 16);
        ConstantFactory defaultEntry = new ConstantFactory(23);
        LinkedFactory browserStep = new LinkedFactory(component.browserSource, 18);
        LinkedFactory installStep = new LinkedFactory(component.installSource, 9);
        ValueSource cacheState = CachedSource.of(new LinkedFactory(component.cacheSource, 4));
        // Receives both cacheState and the raw cacheSource it derives from; cacheState is reused
        // later by cacheStateStep for the RTB renderer.
        EightWayFactory adIdStep = new EightWayFactory(component.uiExecutor, sharedFactory, component.adIdSource, this.renderer, this.dataStore, cacheState, component.cacheSource, component.locationSource);
        LinkedFactory appContextLookup = new LinkedFactory(component.appContext, 20);
        InstanceSource requestOptionsSource = InstanceSource.of(requestOptions);
        LinkedFactory requestOptionsStep = new LinkedFactory(requestOptionsSource, 11);
        DualFactory requestorClock = new DualFactory(this.adRequestor, this.clock, 15);
        TripleFactory permissionStore = new TripleFactory(component.permissionSource, this.dataStore, sharedFactory, 9);
        LinkedFactory inspectorStep = new LinkedFactory(component.inspectorSource, 17);
        QuintFactory uiRenderStep = new QuintFactory(component.uiExecutor, sharedFactory, this.renderer, this.dataStore, component.applicationInstance, 3);
        LinkedFactory storeStep = new LinkedFactory(this.dataStore, 16);
        TripleFactory installContext = new TripleFactory(component.appContext, component.installSource, component.uiExecutor, 8);
        DualFactory timingStore = new DualFactory(this.dataStore, component.timingSource, 11);
        LinkedFactory appContextView = new LinkedFactory(component.appContext, 6);
        DualFactory contextStore = new DualFactory(component.appContext, this.dataStore, 14);
        // 35 single contributions and one collection contribution
        SourceSetBuilder setBuilder = new SourceSetBuilder(35, 1);
        // uiExecutorStep is the only entry passed through addCollection; each of the other entries
        // goes through add.
        setBuilder.addCollection(uiExecutorStep);
        setBuilder.add(sessionStep);
        setBuilder.add(trackerStep);
        setBuilder.add(executorStore);
        setBuilder.add(contextShared);
        setBuilder.add(cacheCookies);
        setBuilder.add(rendererStep);
        setBuilder.add(sharedSetStep);
        setBuilder.add(wrappedDependency);
        setBuilder.add(appContextStep);
        setBuilder.add(rendererPair);
        setBuilder.add(requestInfoStep);
        setBuilder.add(storeFlags);
        setBuilder.add(appContextProbe);
        setBuilder.add(preferencesStep);
        setBuilder.add(contextFlags);
        setBuilder.add(trackerSource);
        setBuilder.add(appContextReader);
        // Contributed directly from the parent without a wrapping factory.
        setBuilder.add(component.auditSource);
        setBuilder.add(constantEntry);
        setBuilder.add(pingContext);
        setBuilder.add(defaultEntry);
        setBuilder.add(browserStep);
        setBuilder.add(installStep);
        setBuilder.add(adIdStep);
        setBuilder.add(appContextLookup);
        setBuilder.add(requestOptionsStep);
        setBuilder.add(requestorClock);
        setBuilder.add(permissionStore);
        setBuilder.add(inspectorStep);
        setBuilder.add(uiRenderStep);
        setBuilder.add(storeStep);
        setBuilder.add(installContext);
        setBuilder.add(timingStore);
        setBuilder.add(appContextView);
        setBuilder.add(contextStore);
        SourceSet contributedSet = setBuilder.build();
        // contributedSet reaches the graph only through contributedConfig, which is consumed only
        // by loaderStep.
        QuadFactory contributedConfig = new QuadFactory(component.appContext, contributedSet, this.configProvider, component.networkInfo, 3);
        // The same loaderStep instance goes into loaderWithContext here and directly into the
        // app-open loader, so both paths share it.
        LoaderStepFactory loaderStep = new LoaderStepFactory(signalBundle, component.flags, rendererBinding, contextBinding, boundRenderer, renderedSignals, component.looper, this.adRequestor, contributedConfig, this.dataStore);
        // The explicit casts fix the static argument types the compiler uses to choose among
        // FiveWayFactory constructors.
        FiveWayFactory loaderWithContext = new FiveWayFactory((ValueSource) component.appContext, (SourceFactory) loaderStep, baseSource, (ValueSource) contextClockPair, (SourceFactory) component.looper, 7);
        // loopedLoader has two LinkedFactory taps: 0 for loaderEntry in the collector set and 1
        // for the rendererHolder field.
        ValueSource loopedLoader = CachedSource.of(new PairFactory(loaderWithContext, component.looper, 18));
        ValueSource loaderEntry = CachedSource.of(new LinkedFactory(loopedLoader, 0));
        // Capacities match the five sources and two collections added below; the adds are
        // interleaved, but only the order within each list counts.
        List collectorSources = new ArrayList<>(5);
        List collectorCollections = new ArrayList<>(2);
        collectorSources.add(contextGeneralStep);
        collectorSources.add(boundRequestStep);
        collectorSources.add(combinedInputs);
        collectorCollections.add(signalInputSnapshot);
        collectorCollections.add(contextTime);
        collectorSources.add(recorderStep);
        collectorSources.add(loaderEntry);
        SourceSet collectorSet = new SourceSet(collectorSources, collectorCollections);
        // Pairs the per-request context with collectorSet; the result is consumed by
        // interstitialStep.
        this.signalCollector = CachedSource.of(new PairFactory(context, collectorSet, 3));
        // DependencyStepFactory on the same dependencies is built three times: 0 for
        // wrappedDependency, 1 here for the fetch controller and 2 for the recursive renderer.
        DependencyStepFactory dependencyFetch = new DependencyStepFactory(dependencies, 1);
        ValueSource placeholder = CachedSource.of(PlaceholderFactory.INSTANCE);
        this.fetchController = CachedSource.of(new FetchControllerFactory(adSession, component.flags, workReference, component.sessionSource, this.renderer, dependencyFetch, placeholder, component.backgroundExecutor, component.preferenceSource));
        // The component is handed out before its constructor finishes, so dispatcher, adLoader and
        // every field assigned below are still unset at this point.
        InstanceSource selfSource = InstanceSource.ofSelf(this);
        BoundFactory rendererSelf = new BoundFactory(this.renderer, selfSource, 3);
        LinkedFactory cacheStateStep = new LinkedFactory(cacheState, 3);
        ValueSource rtbSource = component.rtbSource;
        FourWayFactory rtbRendererFactory = new FourWayFactory(signalBundle, rtbSource, rendererSelf, cacheStateStep, 0);
        this.dispatcher = CachedSource.of(new TripleFactory(component.appContext, component.uiExecutor, this.configProvider, 0));
        ChildFactory eventStep = new ChildFactory(component.eventSource, 13);
        ValueSource firstPartyInputs = CachedSource.of(new SixWayFactory(this.renderer, component.preferenceSource, this.dispatcher, component.flags, renderPipeline, eventStep, 1));
        FirstPartyRendererFactory firstPartyRendererFactory = new FirstPartyRendererFactory(selfSource, this.renderer, component.deviceStateSource, firstPartyInputs, this.dataStore, component.flags);
        DependencyStepFactory dependencyRecursion = new DependencyStepFactory(dependencies, 2);
        ContextFactory contextLog = new ContextFactory(context, 14);
        FiveWayFactory recursiveRendererFactory = new FiveWayFactory(component.applicationInstance, dependencyRecursion, contextLog, adSession, this.requestFactory);
        BoundFactory selfRenderer = new BoundFactory(this.renderer, selfSource, 2);
        FourWayFactory thirdPartyRendererFactory = new FourWayFactory(signalBundle, rtbSource, component.thirdPartySource, selfRenderer, 12);
        // Four renderers keyed by name; LinkedHashMap keeps the RTB, first-party, recursive,
        // third-party insertion order.
        LinkedHashMap rendererMap = MapSizing.newLinkedHashMap(4);
        rendererMap.put("RtbRendererAppOpenInterstitial", rtbRendererFactory);
        rendererMap.put("FirstPartyRendererAppOpenInterstitial", firstPartyRendererFactory);
        rendererMap.put("RecursiveRendererAppOpenInterstitial", recursiveRendererFactory);
        rendererMap.put("ThirdPartyRendererAppOpenInterstitial", thirdPartyRendererFactory);
        SourceMap rendererSources = new SourceMap(rendererMap);
        // rendererSelector is the only consumer of the renderer map and is passed on to
        // interstitialStep.
        ValueSource rendererSelector = CachedSource.of(new WrapperFactory(rendererSources, 3));
        // Takes ten inputs, including signalCollector and fetchController, which therefore have to
        // be assigned above this line.
        InterstitialFactory interstitialStep = new InterstitialFactory(component.appContext, signalBundle, adSession, this.signalCollector, this.fetchController, component.eventQueue, rendererSelector, component.uiExecutor, this.requestFactory, this.configProvider);
        ChildFactory workStep = new ChildFactory(workQueue, 2);
        ValueSource boundRequestState = CachedSource.of(new DerivedSourceFactory(boundRequest, 8));
        List workList = new ArrayList<>(2);
        List noWorkCollections = Collections.EMPTY_LIST;
        workList.add(workStep);
        workList.add(boundRequestState);
        SourceSet workSet = new SourceSet(workList, noWorkCollections);
        // Combines the workQueue child tap 2 with boundRequest tap 8 and has no collection
        // contributions; it is passed to the app-open loader.
        ValueSource workSignals = CachedSource.of(new SetDerivedFactory(workSet, 14));
        DerivedSourceFactory appContextState = new DerivedSourceFactory(component.appContext, 28);
        DerivedSourceFactory handlerState = new DerivedSourceFactory(component.handler, 29);
        // webViewStep is reused by webViewFactory and by rendererWebView, and handlerState is also
        // shared with the timeout step.
        FiveWayFactory webViewStep = new FiveWayFactory(component.appContext, component.executor, handlerState, component.webViewSource, component.configSource, 6);
        FiveWayFactory webViewFactory = new FiveWayFactory(appContextState, webViewStep, component.configSource, component.appContext, component.flags);
        DerivedSourceFactory rendererState = new DerivedSourceFactory(this.renderer, 25);
        PairFactory rendererWebView = new PairFactory(rendererState, webViewStep, 13);
        SixWayFactory networkStep = new SixWayFactory(component.appContext, this.dataStore, rendererWebView, component.uiExecutor, baseSource, this.configProvider);
        // A single "Network" entry held in a FactoryMap, whereas the other named maps in this
        // constructor are wrapped in SourceMap.
        LinkedHashMap networkMap = MapSizing.newLinkedHashMap(1);
        networkMap.put("Network", networkStep);
        FactoryMap networkFactories = new FactoryMap(networkMap);
        ChildFactory workEntry = new ChildFactory(workQueue, 1);
        ValueSource boundRequestEntry = CachedSource.of(new DerivedSourceFactory(boundRequest, 10));
        // Seven inputs, including the shared primary factory and the parent's cookie source; only
        // its child tap 12 is used, as cookieEntry.
        ValueSource cookieConfig = CachedSource.of(new SevenWayFactory(component.appContext, this.dataStore, component.flags, component.looper, component.cookieSource, component.configSource, sharedFactory, 0));
        ValueSource cookieEntry = CachedSource.of(new ChildFactory(cookieConfig, 12));
        ValueSource inputsEntry = CachedSource.of(new MergeFactory(pipelineInputs, requestorInputs, 26));
        DerivedSourceFactory signalInputEntry = new DerivedSourceFactory(signalInputs, 17);
        ContextFactory contextSchedule = new ContextFactory(context, 11);
        DerivedSourceFactory recorderEntry = new DerivedSourceFactory(this.eventRecorder, 23);
        // Same two inputs as pingContext above, but in reversed order and with 5 instead of 16.
        DualFactory contextPing = new DualFactory(component.appContext, component.pingSource, 5);
        ValueSource pingEntry = CachedSource.of(new WrapperFactory(contextPing, 14));
        List entrySources = new ArrayList<>(6);
        List entryCollections = new ArrayList<>(2);
        entrySources.add(workEntry);
        entrySources.add(boundRequestEntry);
        entrySources.add(cookieEntry);
        entrySources.add(inputsEntry);
        entryCollections.add(signalInputEntry);
        entryCollections.add(contextSchedule);
        entrySources.add(recorderEntry);
        entrySources.add(pingEntry);
        // Six single sources and two collections; entrySetStep built from it is shared by
        // networkEntries and timedEntries.
        SourceSet entrySet = new SourceSet(entrySources, entryCollections);
        SetDerivedFactory entrySetStep = new SetDerivedFactory(entrySet, 10);
        PairFactory networkEntries = new PairFactory(networkFactories, entrySetStep, 15);
        DualFactory contextUi = new DualFactory(component.appContext, component.uiExecutor, 7);
        WrapperFactory wrappedContextUi = new WrapperFactory(contextUi, 15);
        PairFactory uiSignals = new PairFactory(wrappedContextUi, signalBundle, 17);
        // Same inputs as contextUi but with 6 instead of 7; paired with a timeout step built from
        // the load and render timeouts and handlerState.
        DualFactory contextUiTimer = new DualFactory(component.appContext, component.uiExecutor, 6);
        FourWayFactory timeoutStep = new FourWayFactory(component.appContext, component.loadTimeout, component.renderTimeout, handlerState, 8);
        PairFactory timedContext = new PairFactory(contextUiTimer, timeoutStep, 16);
        EightWayFactory timedEntries = new EightWayFactory(entrySetStep, timedContext, signalBundle, this.dataStore, component.flags, component.configSource, this.configProvider, component.appContext, 4);
        // Gathers twelve earlier steps into the loader returned by getAppOpenLoader.
        this.adLoader = CachedSource.of(new AppOpenLoaderFactory(adRequestFactory, this.dataStore, signalBundle, settingHandlers, interstitialStep, workSignals, webViewFactory, loaderStep, networkEntries, this.requestFactory, uiSignals, timedEntries));
        this.rendererFactory = new DerivedSourceFactory(signalInputs, 15);
        // IndexedFactory fields are built from an integer alone, 17 through 22, one per field.
        this.pendingQueue = new IndexedFactory(17);
        this.eventBus = new ValueFactory(workQueue, 28);
        this.viewBinder = new DerivedSourceFactory(signalInputs, 13);
        this.tracker = new ContextFactory(context, 5);
        // The only field among these end-of-constructor assignments that is built directly from
        // dependencies rather than from a graph node.
        this.networkClient = new NetworkClient(dependencies);
        this.inspectorHolder = new SourceHolder(workQueue);
        this.signalsHolder = CachedSource.of(new DerivedSourceFactory(boundRequest, 7));
        this.timerFactory = new DerivedSourceFactory(signalInputs, 20);
        this.valueProvider = new ContextFactory(context, 4);
        this.reportScheduler = new ContextFactory(context, 10);
        this.messageBus = new ValueFactory(workQueue, 27);
        this.signalsProvider = CachedSource.of(new DerivedSourceFactory(boundRequest, 5));
        this.bundleFactory = new DerivedSourceFactory(signalInputs, 19);
        this.statusReporter = new ContextFactory(context, 1);
        this.cacheHolder = new IndexedFactory(21);
        this.errorReporter = new ContextFactory(context, 13);
        this.assetProvider = CachedSource.of(new ChildFactory(workQueue, 0));
        this.optionsProvider = CachedSource.of(new DerivedSourceFactory(boundRequest, 9));
        this.measurementProvider = CachedSource.of(new MergeFactory(pipelineInputs, requestorInputs, 28));
        this.callbackFactory = new DerivedSourceFactory(signalInputs, 16);
        this.mediator = new ContextFactory(context, 6);
        this.sessionHolder = new IndexedFactory(18);
        this.rendererHolder = CachedSource.of(new LinkedFactory(loopedLoader, 1));
        DerivedSourceFactory signalInputTail = new DerivedSourceFactory(signalInputs, 18);
        ContextFactory contextErrors = new ContextFactory(context, 12);
        // No single sources and two collection contributions: the signalInputs tap 18 and the
        // context tap 12.
        List noPolicySources = Collections.EMPTY_LIST;
        List policyCollections = new ArrayList<>(2);
        policyCollections.add(signalInputTail);
        policyCollections.add(contextErrors);
        SourceSet policySet = new SourceSet(noPolicySources, policyCollections);
        this.policyProvider = CachedSource.of(new SetDerivedFactory(policySet, 13));
        this.logSink = new ContextFactory(context, 0);
        this.flagHolder = new IndexedFactory(22);
        this.eventFactory = new ContextFactory(context, 3);
        // A set with one collection contribution, the context tap 8, and no single sources.
        ContextFactory contextOptions = new ContextFactory(context, 8);
        List noOptionSources = Collections.EMPTY_LIST;
        List optionCollections = new ArrayList<>(1);
        optionCollections.add(contextOptions);
        SourceSet optionsSet = new SourceSet(noOptionSources, optionCollections);
        this.configurator = CachedSource.of(new SetDerivedFactory(optionsSet, 7));
        this.settingsHolder = new IndexedFactory(20);
        this.statsHolder = new IndexedFactory(19);
    }

    @Override
    public final ComponentLogger getLogger() {
        // Reads the logger from dependencies on each call and passes it through
        // Checks.checkNotNull before returning it.
        ComponentLogger logger = dependencies.logger;
        Checks.checkNotNull(logger);
        return logger;
    }

    @Override
    public final AdConfiguration getAdConfiguration() {
        // The value is cast to ServerAdConfiguration even though the declared return type is
        // AdConfiguration, so any other runtime type throws ClassCastException; null passes
        // through the cast.
        return (ServerAdConfiguration) context.configuration;
    }

    @Override
    public final AppOpenLoader getAppOpenLoader() {
        // Unwraps the adLoader source built at the end of the constructor; the cast throws
        // ClassCastException if that value is not an AppOpenLoader.
        return (AppOpenLoader) adLoader.get();
    }

    @Override
    public final RenderingConfig getRenderingConfig() {
        // Returns the value of configProvider, which is derived from the parent's configSource,
        // cast to RenderingConfig.
        return (RenderingConfig) configProvider.get();
    }
}
