/*
 * Declares one boolean feature flag for experiment reporting, on by default.
 */
package app.core;

public final class MeasurementFlags {
    public static final FeatureFlag phenotypeReporting = new FlagFactory(FlagUris.getUri(), true, true).createFlag("measurement.experiment.enable_phenotype_experiment_reporting", true);
}
