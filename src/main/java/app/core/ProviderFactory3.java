/*
 * Supplies a provider that stores a TopicQueue as the keyset of a new PrefixMatchingAead.
 * ProviderType is reported as both the key class and the primitive class.
 */
package app.core;

import java.util.logging.Logger;

public final class ProviderFactory3 implements PrimitiveProvider {
    public static final Logger LOGGER = Logger.getLogger(ProviderFactory3.class.getName());

    @Override
    public final Class getKeyClass() {
        return ProviderType.class;
    }

    @Override
    public final Object createPrimitive(TopicQueue topicQueue) {
        // Each call returns a new wrapper that refers to the same queue object passed in.
        PrefixMatchingAead prefixMatchingAead = new PrefixMatchingAead();
        prefixMatchingAead.keyset = topicQueue;
        return prefixMatchingAead;
    }

    @Override
    public final Class getPrimitiveClass() {
        return ProviderType.class;
    }
}
