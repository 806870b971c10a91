/*
 * Builds one process-wide set of shared helper objects, reached through INSTANCE;
 * ScreenInfoBridge, for one, reads mainHandlerHolder this way. Every field is final and set once
 * in the constructor, in the order shown. Only the storage compat object depends on the device,
 * chosen by API level; a few others get field values right after they are built.
 */
package app.core;

import android.os.Build;

public final class AppComponents {
    /**
     * Created eagerly when the class loads. The constructor is public, so another instance would
     * build its own separate set of helpers.
     */
    public static final AppComponents INSTANCE = new AppComponents();

    public final CacheProvider cacheA;
    public final ModeRegistry modes;
    public final ScreenUtils mainHandlerHolder;
    public final RuntimeService timer;
    public final PlatformCompat storage;
    public final FlagStore flagStore;
    public final Clock clock;
    public final FloatHolder floatHolder;
    public final HttpRequestFactory httpRequest;
    public final Counter counter;
    public final MeasureHandler measureResult;
    public final Scheduler scheduler;
    public final StartAction startAction;
    public final RuntimeService logger;
    public final ComponentFactory componentFactory;
    public final Resolver resolver;
    public final ConfigHolder config;

    public final CacheProvider cacheB;
    public final MeasureHandler measureResultB;
    public final Dispatcher dispatcher;
    public final UiHolder uiHolder;
    public final ClientFactory clientFactory;
    public final LifecycleHolder lifecycle;
    public final BridgeHolder bridge;
    public final RuntimeService timerB;

    public AppComponents() {
        cacheA = new CacheProvider((byte) 0, 7);
        modes = new ModeRegistry(27);
        mainHandlerHolder = new ScreenUtils();
        timer = new RuntimeService(11);

        int apiLevel = Build.VERSION.SDK_INT;

        // The checks run from the highest API level down. A device on API 31 gets the API 30
        // variant, API 28 or 29 gets the API 28 one, and anything lower gets the base class.
        if (apiLevel >= 30) {
            storage = new PlatformCompatApi30();
        } else if (apiLevel >= 28) {
            storage = new PlatformCompatApi28();
        } else {
            storage = new PlatformCompat();
        }

        flagStore = new FlagStore(3);
        clock = new Clock();

        floatHolder = new FloatHolder();
        // The holder starts clean, with a value of 1.0.
        floatHolder.dirty = false;
        floatHolder.value = 1.0f;

        httpRequest = new HttpRequestFactory(10);
        counter = new Counter(13);
        // The counter starts with no last time recorded.
        counter.lastTime = 0L;

        measureResult = new MeasureHandler(16);
        scheduler = new Scheduler(1);
        startAction = new StartAction(28);
        logger = new RuntimeService(6);
        componentFactory = new ComponentFactory(9);

        // The config starts fully cleared: disabled, with no name, url, token or key.
        config = new ConfigHolder();
        config.name = null;
        config.enabled = false;
        config.url = null;
        config.token = null;
        config.key = null;

        resolver = new Resolver();

        cacheB = new CacheProvider((byte) 0, 8);
        measureResultB = new MeasureHandler(23);
        dispatcher = new Dispatcher(2);
        uiHolder = new UiHolder(8);
        clientFactory = new ClientFactory();
        lifecycle = new LifecycleHolder(2);
        bridge = new BridgeHolder();
        timerB = new RuntimeService(7);
    }
}
