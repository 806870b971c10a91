/*
 * Declares one boolean feature flag, off by default, built through FlagFactory from FlagUris.
 */
package app.core;

public final class IntegrationFlags {
    public static final FeatureFlag disableInstanceId = new FlagFactory(FlagUris.getUri(), true, true).createFlag("measurement.integration.disable_firebase_instance_id", false);
}
