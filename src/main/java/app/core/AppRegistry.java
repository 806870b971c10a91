/*
 * Holds a single lazily created AppRegistry. The volatile field lets the fast path skip the lock
 * once the instance is set, and the second check inside the synchronized block keeps two racing
 * threads from creating two instances.
 */
package app.core;

public final class AppRegistry extends LocaleContextWrapper {
    public static final RegistryKey DEFAULT_KEY = new RegistryKey(0);
    public static volatile AppRegistry instance;
    public final ObjectStore store = new ObjectStore();

    public static AppRegistry getInstance() {
        AppRegistry registry = instance;
        if (registry != null) {
            return registry;
        }
        synchronized (AppRegistry.class) {
            if (instance == null) {
                instance = new AppRegistry();
            }
            return instance;
        }
    }
}
