/*
 * Defines one long setting, the trustless-token timeout, with a default of 2000 milliseconds.
 */
package app.core;

public abstract class TrustlessConfig {
    public static final ButtonSpec TIMEOUT_MILLIS = ButtonSpec.defineLong("gads:timeout_for_trustless_token:millis", 2000L);
}
