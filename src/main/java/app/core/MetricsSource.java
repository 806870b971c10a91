/*
 * Reports three int parts named major, minor and micro.
 */
package app.core;

public interface MetricsSource {
    int getMajor();

    int getMinor();

    int getMicro();
}
