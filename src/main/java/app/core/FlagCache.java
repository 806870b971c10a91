/*
 * Gives a flag value from, in order: an explicit argument, the default when Config.overrides is
 * null, or the cached value on the main thread. On any other thread it reloads the cache of every
 * flag in CacheRegistry.flags, then loads this flag directly. The static lock is shared by all
 * instances and guards every write of cachedValue.
 */
package app.core;

import java.util.List;

public final class FlagCache {
    public static final Object lock = new Object();
    public final Object cacheLock = new Object();
    public volatile Object cachedValue;
    public final Object defaultValue;
    public final String key;
    public final ValueLoader loader;

    public FlagCache(String string, Object object, ValueLoader valueLoader) {
        this.cachedValue = null;
        this.key = string;
        this.defaultValue = object;
        this.loader = valueLoader;
    }

    public final Object getValue(Object object) {
        synchronized (this.cacheLock) {
        }
        if (object != null) {
            return object;
        }
        // With no overrides configured the cache is neither read nor refreshed.
        if (Config.overrides == null) {
            return this.defaultValue;
        }
        synchronized (lock) {
            // the main thread only reads the cached value
            if (MeasureResult.isMainThread()) {
                // cachedValue stays null until a worker-thread refresh stores a non-null load, so
                // the main thread sees the default until then.
                if (this.cachedValue == null) {
                    return this.defaultValue;
                }
                return this.cachedValue;
            }
        }
        try {
            // A flag with no loader, or whose load throws IllegalStateException, has its cached
            // value set to null.
            for (FlagCache flagCache : (List<FlagCache>)CacheRegistry.flags) {
                if (MeasureResult.isMainThread()) {
                    // This check runs on every pass through the loop, and the exception escapes
                    // getValue because only SecurityException is caught around the loop.
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                Object loaded = null;
                try {
                    if (flagCache.loader != null) {
                        loaded = flagCache.loader.load();
                    }
                }
                catch (IllegalStateException illegalStateException) {
                    // a failed load clears the cached value
                }
                synchronized (lock) {
                    flagCache.cachedValue = loaded;
                }
            }
        }
        catch (SecurityException securityException) {
            // fall back to loading this flag directly
        }
        if (this.loader != null) {
            try {
                // The returned value comes from a fresh load, not from the cachedValue just
                // stored.
                return this.loader.load();
            }
            catch (SecurityException | IllegalStateException exception) {
                // fall back to the default value
            }
        }
        return this.defaultValue;
    }
}
