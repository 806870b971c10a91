/*
 * Builds a new RecordStore on each create() call by taking every argument from its own provider at
 * that moment. The package name is read from a context, and the entry list comes from the shared
 * EntryRegistry store rather than from a provider. The constructor only stores the providers, so
 * nothing is resolved until create() runs.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

public final class AppContextFactory implements ComponentProvider {
    public final ServiceProvider firstProvider;
    public final ServiceProvider configProvider;
    public final ServiceProvider appInfoProvider;
    public final ServiceProvider packageProvider;
    public final ServiceProvider packageInfoProvider;
    public final ServiceProvider signatureProvider;
    public final ServiceProvider settingsProvider;
    public final ServiceProvider versionProvider;
    public final IdBuilderProvider idProvider;
    public final ServiceProvider extraProvider;

    /**
     * Several parameters have narrower types but are stored as ServiceProvider. create() casts
     * them back to those types, so the casts hold for objects built through this constructor.
     */
    public AppContextFactory(ServiceProvider firstProvider, ConfigInfoProvider configProvider,
                              AppInfoProvider appInfoProvider, PackageProvider packageProvider,
                              ServiceProvider packageInfoProvider, ServiceProvider signatureProvider,
                              KeySetProvider settingsProvider, ServiceProvider versionProvider,
                              IdBuilderProvider idProvider, ExtraInfoProvider extraProvider) {
        this.firstProvider = firstProvider;
        this.configProvider = configProvider;
        this.appInfoProvider = appInfoProvider;
        this.packageProvider = packageProvider;
        this.packageInfoProvider = packageInfoProvider;
        this.signatureProvider = signatureProvider;
        this.settingsProvider = settingsProvider;
        this.versionProvider = versionProvider;
        this.idProvider = idProvider;
        this.extraProvider = extraProvider;
    }

    @Override
    public final RecordStore create() {
        PrimarySource first = (PrimarySource) firstProvider.get();
        ConfigInfo config = ((ConfigInfoProvider) configProvider).provideConfig();
        ApplicationInfo appInfo = ((AppInfoProvider) appInfoProvider).provideApplicationInfo();
        // The package name comes from the context behind packageProvider, reached through its
        // contextSource field cast to ContextProvider. It is passed to FontLoader.checkNotNull
        // before use.
        String packageName = ((ContextProvider) ((PackageProvider) packageProvider).contextSource).getContext().getPackageName();
        FontLoader.checkNotNull(packageName);
        PolicySetting policy = PolicySettings.DEFAULT;
        // The entries come from the shared EntryRegistry store, so every RecordStore built here
        // reads the same source.
        ArrayList entries = EntryRegistry.shared.store.listEntries();
        PackageInfo packageInfo = (PackageInfo) packageInfoProvider.get();
        // The signature provider is not called here. It is wrapped with DeferredValues.wrap and
        // handed over as a DeferredValue.
        DeferredValue handle = DeferredValues.wrap(signatureProvider);
        KeySet keys = ((KeySetProvider) settingsProvider).provideKeys();
        String versionName = (String) versionProvider.get();
        IdBuilder builder = idProvider.provideBuilder();
        ExtraInfo extra = ((ExtraInfoProvider) extraProvider).provideExtra();
        // The argument order must match the RecordStore constructor, because several arguments
        // share the same type.
        return new RecordStore(first, config, appInfo, packageName, entries, packageInfo, handle, keys, versionName, builder, extra);
    }
}
