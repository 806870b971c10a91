/*
 * Extends RequestConfig with getters for stream config, version, label and readiness.
 */
package app.core;

public interface AdConfig extends RequestConfig {
    RtspInterleavedStream getConfig();

    int getVersion();

    String getLabel();

    boolean isReady();


}
