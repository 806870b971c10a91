package app.core;

/** Flag for video metric reporting. */
public abstract class VideoFlags {
    /**
     * Boolean flag for video metric reporting, off by default.
     */
    public static final ButtonSpec metricReportingEnabled =
            ButtonSpec.ofBoolean("gads:video:metric_reporting_enabled", false);
}
