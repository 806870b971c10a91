/*
 * Builds one of two objects from the same three providers, selected by kind. Kind 0 yields a
 * RemoteClient, and any other value yields a ResultHolder. The third provider's result is cast to
 * ResultHolder in the first case and to DataSource in the second, so a provider that does not
 * match the kind makes create throw ClassCastException.
 */
package app.core;

import android.content.Context;

public final class ServiceFactory implements ComponentProvider {
    public final int kind;
    public final ContextProvider contextProvider;
    public final SettingsProvider settingsProvider;
    public final ServiceProvider dataProvider;

    public ServiceFactory(ContextProvider contextProvider, SettingsProvider settingsProvider, ServiceProvider serviceProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.dataProvider = serviceProvider;
    }

    @Override
    public final Object create() {
        switch (kind) {
            case 0:
                Context context = this.contextProvider.getContext();
                Settings settings = this.settingsProvider.get();
                ResultHolder resultHolder = (ResultHolder) this.dataProvider.get();
                synchronized (new Object()) {
                    // The application context replaces the given one whenever it is non-null; the
                    // passed context is used only when it is null.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    Flag flag = FlagDefinitions.STRING_FLAG;
                    // The flag string is read from the registry anew on each create call, so the
                    // client gets the value current at that moment.
                    String str = (String) FlagRegistry.INSTANCE.reader.read(flag);
                    return new RemoteClient(context, settings, str, resultHolder);
                }
            default:
                Context context2 = this.contextProvider.getContext();
                Settings settings2 = this.settingsProvider.get();
                DataSource dataSource = (DataSource) this.dataProvider.get();
                return new ResultHolder(context2, settings2, dataSource, new MeasureResult(29));
        }
    }
}
