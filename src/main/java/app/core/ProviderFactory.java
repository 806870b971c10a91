/*
 * Builds one of three objects on each get() call from two providers and the clock of an
 * AppDependencies. The constructor chosen fixes kind: 0 builds an EventManager, 1 an
 * EventScheduler and 2 a ConfiguredClient. The first two constructors differ only in parameter
 * order.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ProviderFactory implements ComponentProvider {
    public final int kind;
    public final ServiceProvider firstProvider;
    public final ServiceProvider secondProvider;
    public final AppDependencies source;

    public ProviderFactory(ServiceProvider firstProvider, SettingsProvider secondProvider, AppDependencies source) {
        this.kind = 2;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.source = source;
    }

    public ProviderFactory(AppDependencies source, ServiceProvider firstProvider, ServiceProvider secondProvider) {
        this.kind = 0;
        this.source = source;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public ProviderFactory(ServiceProvider firstProvider, AppDependencies source, ServiceProvider secondProvider) {
        this.kind = 1;
        this.firstProvider = firstProvider;
        this.source = source;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        switch(this.kind) {
            case 0:
                AppDependencies dependencies = this.source;
                ServiceProvider storeProvider = this.firstProvider;
                ServiceProvider uploaderProvider = this.secondProvider;
                Clock clock = dependencies.getClock();
                EventStore store = (EventStore)storeProvider.get();
                // A new EventManager is constructed on every call; the providers must return an
                // EventStore and an EventUploader, or the casts throw.
                return new EventManager(clock, store, (EventUploader)uploaderProvider.get());
            case 1:
                EventStore eventStore = (EventStore)this.firstProvider.get();
                Clock schedulerClock = this.source.getClock();
                ScheduledExecutorService executor = (ScheduledExecutorService)this.secondProvider.get();
                // Kind 1 always uses RetryPolicies.DEFAULT, checked non-null before the scheduler
                // is built.
                RetryPolicy policy = RetryPolicies.DEFAULT;
                NullChecks.checkNotNull(policy);
                return new EventScheduler(eventStore, schedulerClock, executor, policy);
            default:
                Context context = (Context)this.firstProvider.get();
                // Only the kind 2 constructor reaches this branch, and it takes a
                // SettingsProvider, so this cast matches.
                ClientSettings settings = ((SettingsProvider)this.secondProvider).getSettings();
                Clock sourceClock = this.source.getClock();
                RemoteConfig remoteConfig = sourceClock.remoteConfig;
                // Without a remote config get() returns null; a missing ad response only leaves
                // the base URL null.
                if (remoteConfig == null) {
                    return null;
                } else {
                    AdResponse response = sourceClock.adResponse;
                    return new ConfiguredClient(context, settings, remoteConfig, response != null ? response.baseUrl : null);
                }
        }
    }
}
