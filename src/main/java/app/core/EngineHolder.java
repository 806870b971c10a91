/*
 * Builds one Engine from the loader's value, which must be an EngineConfig.
 */
package app.core;

public final class EngineHolder {
    public final Engine engine;

    public EngineHolder(ConfigLoader configLoader) {
        engine = new Engine((EngineConfig) configLoader.value);
    }
}
