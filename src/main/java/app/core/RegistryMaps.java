/*
 * Copies a builder's factory and decoder maps into new HashMaps, so later edits to the builder's
 * maps do not reach this object.
 */
package app.core;

import java.util.HashMap;

public final class RegistryMaps {
    public final HashMap factories;
    public final HashMap decoders;

    public RegistryMaps(RegistryBuilder builder) {
        this.factories = new HashMap(builder.factories);
        this.decoders = new HashMap(builder.decoders);
    }
}
